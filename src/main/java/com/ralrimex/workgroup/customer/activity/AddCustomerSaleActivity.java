/*
 * Shows one sale record of a customer and lets the user fill in and submit it when it is new
 * (saleDetail id <= 0), while an existing record is shown mostly read-only. onCreate reads the
 * customer and sale detail from the launching Intent, binds the views, then starts asynchronous
 * requests for the deal-method, resistance and interest option lists and the customer's vendition
 * accounts, whose callbacks fill the widgets. Two buttons switch between a deal-ok panel, which
 * lists the accounts as checkable rows, and a deal-no panel, which collects options, a description
 * and recorded voice paths. Row taps write dealStatus and saleDetail's dealedvendition, which the
 * confirm button reads when it sends the vendition detail and then, on success, a revisit record.
 */
package com.ralrimex.workgroup.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.workgroup.baselibrary.base.BaseActivity;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.RevisitDetailBean;
import com.ralrimex.workgroup.beans.VenditionAccountBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleBean;
import com.ralrimex.workgroup.customer.beans.MaketingSaleDetailBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.LocationUtil;
import com.ralrimex.wq.message.R;
import com.zhy.m.permission.PermissionGrant;

import org.xutils.common.Callback;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Both the new and the existing mode are driven by saleDetail.getId(): greater than zero means an
 * existing record whose widgets are locked and filled from saleDetail, otherwise the user edits a
 * blank form.
 */
public class AddCustomerSaleActivity extends BaseActivity {

    private View bodyView;
    private CustomerBean customer;
    private TextView creatTimeView;
    private TextView addressView;
    private FlowRadioView dealMethod;
    private Button okButton;
    private Button noButton;
    private LinearLayout dealOkLayout;
    private LinearLayout dealNoLayout;
    private FlowMulitSelectionView resistanceSelection;
    private FlowMulitSelectionView interestSelection;
    private PlayVoiceView resistanceVoiceView;
    private PlayVoiceView interestVoiceView;
    private PlayVoiceView describeVoiceView;
    private  EditText describeEdit;
    /**
     * Server paths returned by the recorder for the three voice notes; they stay null unless a
     * recording finishes, and they go straight into the submitted detail.
     */
    private String taboosVoicePath;
    private String interestVoicePath;
    private String describeVoicePath;
    /**
     * Shared with the row-tap handlers and the location callback, which write dealedvendition and
     * address into it so that the confirm handler can copy them into the outgoing bean.
     */
    private MaketingSaleDetailBean saleDetail;
    private LinearLayout dealRecordLayout;
    private List<SingleBean> resistanceItems;
    private List<SingleBean> interestItems;
    /**
     * Starts as the record's saved status and is replaced by row taps ("1" when a row is checked,
     * "0" after an uncheck); it, not saleDetail's status, is what gets submitted.
     */
    private String dealStatus;
    private MemberBean member;
    /**
     * Built by loadVenditionAccounts and turned into rows by refreshSaleItems; null until that
     * method runs, which makes any earlier refresh draw nothing.
     */
    private List<MaketingSaleBean> saleItems;
    private boolean allChecked=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bodyView = setBodyLayout(R.layout.wc_add_customer_sale_activity_layout);
        getTopBar().setTopBarTitle(R.string.edit_sale);
        // Padding by the top and bottom bar heights keeps the body content from being drawn under
        // either bar.
        bodyView.setPadding(0,getTopBarHeight(),0,getBottomBarHeight());
        Intent intent=getIntent();
        customer= (CustomerBean) intent.getSerializableExtra("CustomerBean");
        saleDetail= (MaketingSaleDetailBean) intent.getSerializableExtra("maketing_sale_detail_bean");
        // saleDetail is dereferenced here with no null check, so the launching Intent must carry a
        // "maketing_sale_detail_bean" extra.
        dealStatus=saleDetail.getStatus();
        member=PersonInfoManager.getInstance().getMemberBean();
        // initViews must run before initContent, because initContent writes into the buttons,
        // panels and text views that initViews looks up.
        initViews();
        initContent();
        // Runs after initContent, so the refreshSaleItems call made there for a status other than
        // "0" finds saleItems still null and draws nothing; the rows appear when this request
        // returns.
        loadVenditionAccounts();

        initBottomBar11();

    }

    /**
     * Called by the permission library when the request made with code 2 is granted, and passes
     * the grant on to LocationUtil.
     */
    @PermissionGrant(2)
    public void onLocationPermissionGranted() {
        LocationUtil.requestPermissionSuccess();
    }

    /**
     * Called by the permission library when the request made with code 3 is granted, and passes
     * the grant on to RecordVoiceUtil.
     */
    @PermissionGrant(3)
    public void onRecordPermissionGranted() {
        RecordVoiceUtil.requestRecordSuccess();
    }

    private void initBottomBar11() {
        // The confirm and cancel bar is built only for a new record; an existing record gets no
        // bottom-bar actions and so cannot be resubmitted from here.
        if(saleDetail==null||saleDetail.getId()<=0) {
            View view = LayoutInflater.from(this).inflate(R.layout.wc_bottom_button_layout,null);
            Button     leftButton = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
            Button rightButton = (Button) view.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
            leftButton.setText(R.string.people_ok);
            rightButton.setText(R.string.negative);

            getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
            getBottomBar().setBottomBarCustomView(view);
            getBottomBar().show();
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final MaketingSaleDetailBean detail = new MaketingSaleDetailBean();
                    // A missing cvaid, an empty time or no chosen deal method ends the tap
                    // silently, with no message and no request.
                    if (TextUtils.isEmpty(saleDetail.getCvaid()) || TextUtils.isEmpty(creatTimeView.getText().toString()) || TextUtils.isEmpty(dealMethod.getSelectText())) {
                        return;
                    } else {
                        detail.setCvaid(saleDetail.getCvaid());
                        detail.setTimestamp(creatTimeView.getText().toString());
                        detail.setAddress(saleDetail.getAddress());
                        detail.setStatus(dealStatus);
                        // isnursing is fixed to "1" and times is copied unchanged from the
                        // passed-in detail; only the fields gathered on this screen come from the
                        // user.
                        detail.setIsnursing("1");
                        detail.setTimes(saleDetail.getTimes());
                        detail.setDealway(dealMethod.getSelectText());
                        detail.setTaboos(resistanceSelection.getSelectAll(","));
                        detail.setTaboosvoice(taboosVoicePath);
                        detail.setInterest(interestSelection.getSelectAll(","));
                        detail.setInterestvoice(interestVoicePath);
                        detail.setDescribes(describeEdit.getText().toString());
                        detail.setDescribevoice(describeVoicePath);
                        // This is the value the account-row taps leave in saleDetail: the
                        // checked row's cvaid, or an empty string after an uncheck.
                        detail.setDealedvendition(saleDetail.getDealedvendition());


                        // The request is registered through addHttpHandler so the base activity
                        // can track it; the outcome arrives only as a boolean, and on failure
                        // nothing happens and the form stays open.
                        Callback.Cancelable canceable = LogicHttpImpl.create(AddCustomerSaleActivity.this).insertConsumerVenditionDetail(detail, false, new IInterFace.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean isOk) {
                                if(isOk) {
                                    // Event code 112 is posted before the revisit request starts,
                                    // so subscribers hear of the saved detail even if the revisit
                                    // insert then fails.
                                    EventBus.getDefault().post(new EventBusBean(112));
                                    addRevisitRecord(detail);
                                }
                            }
                        });
                        addHttpHandler(canceable);
                    }
                }
            });
            // Cancel just closes the activity; nothing typed or recorded is kept.
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Second step of the confirm flow, run only after the vendition detail was stored: it sends a
     * revisit record tied to the same cvaid and closes the screen when that insert succeeds.
     */
    public void addRevisitRecord(MaketingSaleDetailBean bean){
        RevisitDetailBean revisitDetailBean =new RevisitDetailBean();
        revisitDetailBean.setSid(customer.getSid());
        revisitDetailBean.setCid(customer.getCid());
        revisitDetailBean.setConsumer(customer.getUsername());
        revisitDetailBean.setCname(customer.getName());
        revisitDetailBean.setCvaid(bean.getCvaid());
        // The revisit name is the revisit_name string filled with saleDetail's index, for example
        // the index value 2 put into that format string.
        revisitDetailBean.setName(ResourceUtil.getStringById(R.string.revisit_name,saleDetail.getIndex()));
        // The revisitor is read fresh from PersonInfoManager rather than from the member field
        // cached in onCreate.
        revisitDetailBean.setRevisitor(PersonInfoManager.getInstance().getMemberBean().getUsername());

        Callback.Cancelable  callback= LogicHttpImpl.create(this).insertConsumerRevisitDetail(revisitDetailBean, false, new IInterFace.IOkOrFailureLisenter() {
            @Override
            public void getResult(boolean isOk) {
                if(isOk) {
                    EventBus.getDefault().post(new EventBusBean(223));
                    // finish() is reached only here on the confirm path, so a failed revisit
                    // insert leaves the activity open after the detail was already saved.
                    finish();
                }
            }
        });
        addHttpHandler(callback);
    }

    /**
     * Looks up the widgets, adds the deal-ok and deal-no sub-layouts to their containers, and sets
     * the tab buttons' click and lock rules from saleDetail's status and id.
     */
    public void initViews(){
        creatTimeView=(TextView)bodyView.findViewById(R.id.sale_creat_time);
        addressView=(TextView)bodyView.findViewById(R.id.sale_creat_address);
        dealMethod=(FlowRadioView)bodyView.findViewById(R.id.sale_deal_method_selection);
        dealMethod.getTitleTextView().setVisibility(View.GONE);
        dealMethod.getmTitleLineView().setVisibility(View.GONE);
        okButton=(Button)bodyView.findViewById(R.id.sale_ok_btn);
        noButton=(Button)bodyView.findViewById(R.id.sale_no_btn);
        dealOkLayout=(LinearLayout)bodyView.findViewById(R.id.sale_deal_status_detail_ok);
        dealNoLayout=(LinearLayout)bodyView.findViewById(R.id.sale_deal_status_detail_no);
        // Each panel container receives its own inflated layout; the account rows live inside the
        // ok layout's deal_record_item_layout.
        View viewOk=SaleViewInflater.inflateDealOk(dealOkLayout);
        View viewNo=SaleViewInflater.inflateDealNo(dealNoLayout);
        dealRecordLayout=(LinearLayout)viewOk.findViewById(R.id.deal_record_item_layout);
        // For an existing record the saved deal method can no longer be changed.
        if(saleDetail!=null&&saleDetail.getId()>0) {
            dealMethod.setChooseable(false);
        }
        // Binds the deal-no panel's widgets while resistanceItems and interestItems are still
        // null; the load callbacks set the real lists later.
        noItemView(viewNo);
        // The ok tab rebuilds the account rows on every tap, so the rows pick up the latest
        // dealedvendition stored in saleDetail.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                okButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                noButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ViewUtil.hide(dealNoLayout);
                ViewUtil.show(dealOkLayout);
                refreshSaleItems();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the record's saved status is "1", the no tab cannot be reached: the tap
                // acts like the ok tab and keeps the account rows shown.
                if(saleDetail!=null&&"1".equals(saleDetail.getStatus())) {
                    okButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    noButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    ViewUtil.show(dealOkLayout);
                    ViewUtil.hide(dealNoLayout);
                    refreshSaleItems();
                }else {
                    noButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    okButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                    ViewUtil.hide(dealOkLayout);
                    ViewUtil.show(dealNoLayout);
                }
            }
        });

        // Locks by saved status for existing records only: status "0" locks just the ok tab,
        // status "1" locks both tabs; a new record keeps both clickable.
        if("0".equals(saleDetail.getStatus())&&saleDetail.getId()>0){
            okButton.setClickable(false);
        }else if("1".equals(saleDetail.getStatus())&&saleDetail.getId()>0){
            noButton.setClickable(false);
            okButton.setClickable(false);
        }
    }

    /**
     * Fills the time, chooses the starting tab from saleDetail's status, starts the three
     * option-list requests and, for a new record, asks for the current location.
     */
    public  void  initContent(){

        // Time priority: a saved timestamp wins; a new record without one gets the current date
        // and time; an existing record without one keeps the layout's text, which then fails the
        // confirm check.
        if(!TextUtils.isEmpty(saleDetail.getTimestamp())){
            creatTimeView.setText(saleDetail.getTimestamp());
        }else if(saleDetail.getId()<=0) {
            creatTimeView.setText(DateUtil.getCurrentDateTime());
        }
        okButton.setText(R.string.deal_ok);
        noButton.setText(R.string.deal_no);
        if(saleDetail!=null) {

            // getStatus() is dereferenced directly here, so a null status throws; "0" opens the no
            // tab, and any other value opens the ok tab.
            if(saleDetail.getStatus().equals("0")){
                okButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                noButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                ViewUtil.show(dealNoLayout);
                ViewUtil.hide(dealOkLayout);
            }else {
                okButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                noButton.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ViewUtil.hide(dealNoLayout);
                ViewUtil.show(dealOkLayout);
                refreshSaleItems();
            }
        }
        // The three requests run at the same time and their callbacks may finish in any order;
        // each one fills only its own widget.
        loadResistanceItems();
        loadInterestItems();
        loadDealMethods();
        // Only a new record asks for the location; an existing record shows its saved address once
        // the deal-method list arrives.
        if(saleDetail==null||saleDetail.getId()<=0) {

            LocationUtil.getLocation(this, true, new LocationUtil.IGetAddress() {
                @Override
                public void getResult(String address) {
                    addressView.setText(ResourceUtil.getStringById(R.string.sale_address, address));
                    // Storing the address in saleDetail is how it reaches the submitted detail,
                    // because the confirm handler reads saleDetail.getAddress(), not the text
                    // view.
                    if(saleDetail!=null) {
                        saleDetail.setAddress(address);
                    }
                }
            });
        }
    }

    /**
     * Rebuilds every account row from saleItems, setting check state and color from saleDetail's
     * dealedvendition and status; with a null or empty saleItems it leaves the existing rows
     * untouched.
     */
    private void refreshSaleItems() {
        List<MaketingSaleBean> items=new ArrayList<>();
        if(saleItems!=null&&saleItems.size()>0){
            // Clearing first keeps repeated calls (from the ok tab and from the account load) from
            // adding duplicate rows.
            dealRecordLayout.removeAllViews();
            for (final MaketingSaleBean bean:saleItems){
                final View itemView=SaleViewInflater.inflateSaleItem(dealRecordLayout);
                LinearLayout layout=(LinearLayout)itemView.findViewById(com.ralrimex.inoutstock.R.id.order_number_layout);
                final SingleCheckView checkView=(SingleCheckView) itemView.findViewById(R.id.sing_check_view);
                final TextView valueView=(TextView) itemView.findViewById(R.id.item_value);
                // The row's title is the account's cvaid, which loadVenditionAccounts took from
                // the account's sellcode, and the value is the salesperson.
                checkView.getTitleTextView().setText(bean.getCvaid());
                valueView.setText(bean.getSalesperson());

                // With a stored dealedvendition only the matching row is checked; other rows keep
                // their inflated state. With none stored, every row is drawn unchecked and gray.
                if(!TextUtils.isEmpty(saleDetail.getDealedvendition())) {
                    if(saleDetail.getDealedvendition().equals(bean.getCvaid())) {
                        checkView.getCheckBoxEx().setChecked(true);
                        checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                        valueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    }
                }else {
                    checkView.getCheckBoxEx().setChecked(false);
                    checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    valueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    allChecked=false;
                }

                // This color pass runs after the match pass and overrides it: with status "0"
                // every row turns gray (a checked row stays checked), and any other status turns
                // every row orange.
                if(!TextUtils.isEmpty(saleDetail.getStatus())) {
                    if("0".equals(saleDetail.getStatus())){
                        checkView.getCheckBoxEx().setClickable(false);
                        checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        valueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    }else {
                        checkView.getCheckBoxEx().setClickable(true);
                        checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                        valueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    }
                }

                // Only a record whose saved status is "0" gets tappable rows; for any other status
                // the check box is hidden and the rows are display-only.
                if("0".equals(saleDetail.getStatus())) {
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A tap on a row other than the dealt one unchecks every row, checks
                            // this one, sets dealStatus "1" and stores this row's cvaid. A tap on
                            // the dealt row unchecks it, sets dealStatus "0" and clears
                            // dealedvendition.
                            if (!TextUtils.equals(bean.getCvaid(), saleDetail.getDealedvendition())) {
                                // Every row in the container is reset first, so at most one row
                                // looks checked after the tap; this assumes every child was
                                // inflated by inflateSaleItem.
                                for (int i = 0; i < dealRecordLayout.getChildCount(); i++) {
                                    View row = dealRecordLayout.getChildAt(i);
                                    SingleCheckView rowCheck = (SingleCheckView) row.findViewById(R.id.sing_check_view);
                                    rowCheck.getCheckBoxEx().setChecked(false);
                                    rowCheck.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                    ((TextView) row.findViewById(R.id.item_value)).setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                }
                                checkView.getCheckBoxEx().setChecked(true);
                                checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                                valueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                                // Example: rows X and Y, nothing dealt; tapping Y sets dealStatus
                                // "1" and dealedvendition "Y", and a later confirm submits status
                                // "1" with dealedvendition "Y".
                                dealStatus="1";
                                saleDetail.setDealedvendition(bean.getCvaid());
                                allChecked = true;
                            } else {
                                allChecked = false;
                                checkView.getCheckBoxEx().setChecked(false);
                                checkView.getTitleTextView().setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                valueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                                dealStatus="0";
                                saleDetail.setDealedvendition("");
                            }
                        }
                    });
                }else {
                    // Hiding the box leaves title and value visible, so the list still shows which
                    // accounts exist.
                    ViewUtil.hide(checkView.getCheckBoxEx());
                }
            }
        }
    }

    /**
     * Binds the deal-no panel: the resistance and interest option lists, each with a voice note,
     * plus the description text and its own voice note; an existing record's values are shown and
     * locked.
     */
    public  void  noItemView(View view){
        resistanceVoiceView=(PlayVoiceView)view.findViewById(R.id.resistanc_voice);
        interestVoiceView=(PlayVoiceView)view.findViewById(R.id.interest_voice);
        describeVoiceView=(PlayVoiceView)view.findViewById(R.id.descriptions_voice);
        describeEdit=(EditText)view.findViewById(R.id.sale_descriptions);
        resistanceSelection=(FlowMulitSelectionView)view.findViewById(R.id.sale_resistanc_selection);
        interestSelection=(FlowMulitSelectionView)view.findViewById(R.id.sale_interest_selection);
        // Called from initViews, before any list has loaded, so these lists are null here and the
        // load callbacks replace them.
        resistanceSelection.setList(resistanceItems);
        resistanceSelection.setHiddenLayoutVisible(true);
        resistanceSelection.getTitleTextView().setVisibility(View.GONE);
        resistanceSelection.getTitleLine().setVisibility(View.GONE);
        resistanceSelection.getOtherVoiceIv().setVisibility(View.VISIBLE);
        interestSelection.setList(interestItems);
        interestSelection.setHiddenLayoutVisible(true);
        interestSelection.getTitleTextView().setVisibility(View.GONE);
        interestSelection.getTitleLine().setVisibility(View.GONE);
        interestSelection.getOtherVoiceIv().setVisibility(View.VISIBLE);

        // An existing record loads its saved voice into the player and locks the options; a new
        // record starts the player empty.
        if(saleDetail!=null&&saleDetail.getId()>0) {
            resistanceSelection.getOtherVoiceIv().init(this,saleDetail.getTaboosvoice());
            resistanceSelection.setChooseable(false);
        }else {
            resistanceSelection.getOtherVoiceIv().init(this,null);
        }
        resistanceSelection.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A saved voice is played; without one the tap starts recording. The recording
                // goes only into taboosVoicePath, not into saleDetail, so for a new record every
                // tap records again and the last path wins.
                if(!TextUtils.isEmpty(saleDetail.getTaboosvoice())){
                    resistanceSelection.getOtherVoiceIv().play();
                }else {
                    // The customer's username is passed to the recorder, and the callback gets the
                    // uploaded file's server path, which is stored and loaded into the player.
                    RecordVoiceUtil.StartRecord(AddCustomerSaleActivity.this, customer.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            taboosVoicePath = serverPath;
                            resistanceSelection.getOtherVoiceIv().init(AddCustomerSaleActivity.this, serverPath);
                        }
                    });
                }
            }
        });

        // Same rules as the resistance voice: saved voice and locked options for an existing
        // record, an empty player otherwise.
        if(saleDetail!=null&&saleDetail.getId()>0) {
            interestSelection.getOtherVoiceIv().init(this,saleDetail.getInterestvoice());
            interestSelection.setChooseable(false);
        }else{
            interestSelection.getOtherVoiceIv().init(this, null);
        }
        interestSelection.getOtherVoiceIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the resistance note, the recorded path goes only into interestVoicePath, so
                // this check stays false for a new record and each tap records again.
                if(!TextUtils.isEmpty(saleDetail.getInterestvoice())){
                    interestSelection.getOtherVoiceIv().play();
                }else {
                    RecordVoiceUtil.StartRecord(AddCustomerSaleActivity.this, customer.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            interestVoicePath = serverPath;
                            interestSelection.getOtherVoiceIv().init(AddCustomerSaleActivity.this, serverPath);
                        }
                    });
                }
            }
        });

        // The description's voice note uses the same play-or-record rule, with describeVoicePath
        // as its holder.
        if(saleDetail!=null&&saleDetail.getId()>0) {
            describeVoiceView.init(this,saleDetail.getDescribevoice());
        }else{
            describeVoiceView.init(this, null);
        }
        describeVoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(saleDetail.getDescribevoice())){
                    describeVoiceView.play();
                }else {
                    RecordVoiceUtil.StartRecord(AddCustomerSaleActivity.this, customer.getUsername(), new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            describeVoicePath = serverPath;
                            describeVoiceView.init(AddCustomerSaleActivity.this, serverPath);
                        }
                    });
                }
            }
        });
        // A saved description is shown and made non-focusable so it cannot be edited; an empty one
        // leaves the field open for typing.
        if(!TextUtils.isEmpty(saleDetail.getDescribes())){
            describeEdit.setText(saleDetail.getDescribes());
            describeEdit.setFocusable(false);
        }else {
            describeEdit.setFocusable(true);
        }
    }

    /**
     * Loads the deal-method options for the customer's cid with list code "M"; for an existing
     * record it also checks the saved deal way and shows the saved address.
     */
    private void loadDealMethods() {
        Callback.Cancelable callback= LogicHttpImpl.create(this).selectCustom(null, null, customer.getCid(), null, "M", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> items) {
                if (items != null && items.size() > 0) {
                    dealMethod.setList(items);
                    // The saved address is shown only inside this callback, so for an existing
                    // record the address line stays blank if the deal-method list comes back
                    // empty.
                    if(saleDetail!=null&&saleDetail.getId()>0){
                        dealMethod.setCheck(saleDetail.getDealway());
                        addressView.setText(ResourceUtil.getStringById(R.string.sale_address,saleDetail.getAddress()));
                    }
                }
            }
        });
        addHttpHandler(callback);
    }
    /**
     * Loads the resistance options with list code "I", keeps them in resistanceItems and, for an
     * existing record, checks the saved taboos split on ",".
     */
    public void loadResistanceItems(){
        Callback.Cancelable callback=LogicHttpImpl.create(this).selectCustom(null, null, customer.getCid(), null, "I", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> items) {
                if(items!=null&&items.size()>0){
                    resistanceItems=items;
                    resistanceSelection.setList(resistanceItems);
                    if(saleDetail!=null&&saleDetail.getId()>0) {
                        resistanceSelection.setCheck(saleDetail.getTaboos(),",");
                    }
                }
            }
        });
        addHttpHandler(callback);
    }

    /**
     * Loads the interest options with list code "J", keeps them in interestItems and, for an
     * existing record, checks the saved interests split on ",".
     */
    public void loadInterestItems(){
        Callback.Cancelable callback=LogicHttpImpl.create(this).selectCustom(null, null, customer.getCid(), null, "J", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> items) {
                if(items!=null&&items.size()>0){
                    interestItems=items;
                    interestSelection.setList(interestItems);
                    if(saleDetail!=null&&saleDetail.getId()>0) {
                        interestSelection.setCheck(saleDetail.getInterest(),",");
                    }
                }
            }
        });
        addHttpHandler(callback);
    }
    /**
     * Fetches the customer's vendition accounts for the current company and turns each one into a
     * row entry, then draws the rows.
     */
    public  void loadVenditionAccounts(){
        // saleItems is replaced before the request, so until the callback runs it is empty and
        // refreshSaleItems draws nothing.
        saleItems=new ArrayList<>();
        CompanyBean company = PersonInfoManager.getInstance().getCompanyBean();
        // The query is filtered by the company cid and by the customer's sid and username; a null
        // or empty result adds no entries and draws no rows.
        Callback.Cancelable callback= LogicHttpImpl.create(this).selectVenditionAccount(company.getCid(), null, null, customer.getSid(), customer.getUsername(), true, new IInterFace.VenditionAccountLisenter() {
            @Override
            public void getResult(List<VenditionAccountBean> items) {
                if(items!=null&&items.size()>0){
                    for (VenditionAccountBean account:items){
                        MaketingSaleBean bean=new MaketingSaleBean();
                        // The account's sellcode becomes the row's cvaid, and that value is what a
                        // row tap stores as dealedvendition.
                        bean.setCvaid(account.getSellcode());
                        bean.setSalesperson(account.getSname());
                        bean.setStatus("0");
                        saleItems.add(bean);
                    }
                    // Rows are drawn once all entries are added, after the initial tab has already
                    // been set by initContent.
                    refreshSaleItems();
                }
            }
        });
        addHttpHandler(callback);
    }

    /**
     * Each helper inflates a layout with no root, so the layout's own root layout_* attributes are
     * not applied, then adds it to the given parent with the parent's default layout parameters
     * and returns it.
     */
    public static class SaleViewInflater{
        public static View inflateDealOk(ViewGroup parent){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_customer_sale_deal_ok_layout, null);
            parent.addView(view);
            return view;
        }

        public static View inflateDealNo(ViewGroup parent){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_customer_sale_deal_no_layout,null);
            parent.addView(view);
            return view;
        }

        public static View inflateSaleItem(ViewGroup parent){
            View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_add_customer_sale_item_layout, null);
            parent.addView(view);
            return view;
        }
    }
}
