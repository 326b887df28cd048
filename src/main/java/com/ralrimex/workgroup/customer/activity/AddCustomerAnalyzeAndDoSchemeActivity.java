/*
 * Screen that builds one consumption scheme for the customer passed in the intent and submits it
 * to the server. onCreate gives the scheme a local id and starts three server lookups: deal
 * options, the customer's unused cards, and the problem list. Their callbacks fill views and
 * fields. It also builds one scheme item. Typed text, three voice recordings, and the goods and
 * total returned by the goods-list screen under request code 1001 are kept in fields. On confirm,
 * validateInput and buildSchemeDetail turn them into one detail bean with an attached sale bean,
 * and insertConsumerMarkingScheme submits it.
 */
package com.ralrimex.workgroup.customer.activity;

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

import de.greenrobot.event.EventBus;

import org.xutils.common.Callback.Cancelable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 添加 -- 客户分析及消费方案
 */
public class AddCustomerAnalyzeAndDoSchemeActivity extends BaseActivity{
    /**
     * Prefix of every scheme id built in onCreate; it is public and static, so a change affects
     * every instance of this screen.
     */
    public static String cmsPrefix = "CMS";
    /**
     * Produces a 17-digit stamp down to milliseconds, so cmsId looks like "CMS" followed by 17
     * digits. Two screens opened within the same millisecond would get the same id.
     */
    public static SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    private View bodyView;
    private TextView consumptionText;
    private FlowMulitSelectionView customerWant;
    private CompanyBean company;
    private CustomerBean customer;
    private MemberBean member;
    private EditText remakeEdit;
    private LinearLayout dynamicLayout;
    /**
     * Comma-joined card names and their remainders, filled by loadUnusedCards. Both stay null if
     * the lookup returns nothing, and buildSchemeDetail sends them as they are.
     */
    private String cardNames,cardAmounts;
    private String  remakeVoicePath;
    /**
     * Deal options shared with every scheme item's dealMethod view. The same list object is handed
     * over first and filled later by loadDealOptions.
     */
    private List<SingleBean> optionList;
    private TextView consumptionScheme;
    private EditText flRemakeEdit;
    private String flRemakeVoicePath;
    private EditText promotionEdit;
    private String promotionVoicePath;
    /**
     * Scheme id sent both to the goods-list screen and in the saved detail and sale beans, so one
     * screen session keeps a single id.
     */
    private String cmsId;
    /**
     * Goods chosen on the goods-list screen. It is only replaced in onActivityResult, and
     * validateInput requires at least one entry.
     */
    private List<MaketingSchemeGoodsBean> markingGoods;
    /**
     * Scheme amount as text, taken from the goods-list result; it stays "0" until that screen
     * returns.
     */
    private String total;
    private String otherRemark;
    private String otherRemarkVoicePath;
    private FlowRadioView dealMethod;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bodyView = setBodyLayout(R.layout.wc_scheme_frist_and_second_layout);
        // Built once per screen, so reopening the goods list several times keeps the same id.
        cmsId = cmsPrefix + timeStampFormat.format(new Date());
        total = "0";
        // The customer must be present here, because the lookups below and initTopViews read its
        // fields without a null check.
        customer = (CustomerBean) getIntent().getSerializableExtra("CustomerBean");
        company = InitDataUtil.getInstance().getCurrentCompanyBean();
        // Pads the body by the bar heights so its content is not hidden under the top and bottom
        // bars.
        bodyView.setPadding(0,getTopBarHeight(),0,getBottomBarHeight());
        member = PersonInfoManager.getInstance().getMemberBean();
        optionList = new ArrayList<>();
        markingGoods = new ArrayList<>();
        // Started before initTopViews. The callback reads dealMethod, which initTopViews assigns
        // through addSchemeItem right after this request is sent.
        loadDealOptions();
        initTopViews();
        loadUnusedCards();
        loadSolveQuestions();
        setupBottomBar();
    }

    /**
     * Binds the customer header: the balance, the problem selector, the customer remark with its
     * voice, and the first scheme item.
     */
    private void initTopViews(){

        consumptionText = (TextView)bodyView.findViewById(R.id.current_consumption);
        //可用余额加单位
        TextView reminderTextView = (TextView)bodyView.findViewById(R.id.reminder);
        // An empty remainder is stored back as "0". The text shown here and the remainder later
        // saved by buildSchemeDetail then agree.
        if(TextUtils.isEmpty(customer.getRemainder())){customer.setRemainder("0");}
        reminderTextView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(customer.getRemainder())));
        //最想最应解决的问题
        customerWant = (FlowMulitSelectionView)bodyView.findViewById(R.id.customer_want);
        // The selector keeps its hidden layout visible but drops its own title and title line,
        // because the screen layout supplies the heading.
        customerWant.setHiddenLayoutVisible(true);
        ViewUtil.hide(customerWant.getTitleTextView());
        ViewUtil.hide(customerWant.getTitleLine());
        //客户备注及语音
        remakeEdit = (EditText)bodyView.findViewById(R.id.remake_edit);
        final PlayVoiceView remakeVoice = (PlayVoiceView) bodyView.findViewById(R.id.remake_voice);
        // remakeVoicePath is still null on first build, so the view starts empty and a tap records
        // instead of playing.
        remakeVoice.init(this,remakeVoicePath);
        remakeVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same tap plays an existing recording or starts a new one. Only a non-empty
                // server path replaces the stored path, so a cancelled recording leaves things
                // unchanged.
                if(!TextUtils.isEmpty(remakeVoice.getVoicePath())){
                    remakeVoice.play();
                }else {
                    RecordVoiceUtil.StartRecord(AddCustomerAnalyzeAndDoSchemeActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            if (!TextUtils.isEmpty(serverPath)) {
                                remakeVoicePath = serverPath;
                                remakeVoice.init(AddCustomerAnalyzeAndDoSchemeActivity.this, serverPath);
                            }
                        }
                    });
                }
            }
        });
        // A long press only opens the delete / re-record menu when a recording exists. Otherwise
        // it does nothing.
        remakeVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if(!TextUtils.isEmpty(remakeVoice.getVoicePath())){
                    showVoiceMenu(remakeVoice, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String voicePath,boolean isDelete) {
                            if(!isDelete){
                                // Re-record: the new server path becomes the remark voice and the
                                // view is rebound to it.
                                remakeVoicePath = voicePath;remakeVoice.init(AddCustomerAnalyzeAndDoSchemeActivity.this,voicePath);
                            }else {
                                // Delete: the view is rebound with no path, and the field becomes
                                // "" rather than null. buildSchemeDetail sends that "" as the
                                // remark voice.
                                remakeVoice.init(AddCustomerAnalyzeAndDoSchemeActivity.this,null);remakeVoicePath = "";
                            }
                        }
                    });
                }
            }
        });
        //每个方案的布局
        dynamicLayout = (LinearLayout) bodyView.findViewById(R.id.dynamic_layout);
        // Clearing first keeps the layout at exactly one scheme item if initTopViews runs again.
        if(null!=dynamicLayout&&dynamicLayout.getChildCount()>0){dynamicLayout.removeAllViews();}
        addSchemeItem();
        ImageView addImageBtn = (ImageView) bodyView.findViewById(R.id.add_image);
        // The add button is hidden, so in normal use the layout holds only the single item added
        // just above.
        ViewUtil.hide(addImageBtn);
        addImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSchemeItem();
            }
        });
    }
    /**
     * Inflates with a null root and then adds the item to the parent. Because of this, layout_
     * attributes on the item's root are not applied, and the parent's default layout params are
     * used.
     */
    private static class SchemeLayoutInflater{
        public static View inflate2(ViewGroup parent){
            View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_add_maketing_scheme_activity_layout,null);
            parent.addView(item);
            return item;
        }
    }
    /**
     * Adds one scheme item and rebinds consumptionScheme, flRemakeEdit, promotionEdit and
     * dealMethod to it. If more than one item existed, only the newest would be read by
     * buildSchemeDetail and onActivityResult.
     */
    private void addSchemeItem(){
        View schemeItem = SchemeLayoutInflater.inflate2(dynamicLayout);

        consumptionScheme = (TextView) schemeItem.findViewById(R.id.consumption_scheme);
        flRemakeEdit = (EditText) schemeItem.findViewById(R.id.remake_edit);
        final PlayVoiceView remakeVoice2 = (PlayVoiceView) schemeItem.findViewById(R.id.remake_voice);
        promotionEdit = (EditText) schemeItem.findViewById(R.id.promotion_scheme_edit);
        final PlayVoiceView promotionVoice = (PlayVoiceView) schemeItem.findViewById(R.id.promotion_scheme_voice);
        dealMethod = (FlowRadioView) schemeItem.findViewById(R.id.deal_method);

        // Opens the goods list with request code 1001, which onActivityResult handles. Goods
        // already chosen are passed back in so they can be edited; none yet means null is passed.
        consumptionScheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(customer == null){showToast(ResourceUtil.getStringById(R.string.please_choose_red_bage_customer),false);return;}
                if(null!=markingGoods&&markingGoods.size()>0){
                    NavigateUtil.startSchemeGoogsListActivity(AddCustomerAnalyzeAndDoSchemeActivity.this, customer, markingGoods, cmsId, 1001);
                }else {
                    NavigateUtil.startSchemeGoogsListActivity(AddCustomerAnalyzeAndDoSchemeActivity.this, customer, null, cmsId, 1001);
                }
            }
        });

        // Same play / record / long-press menu pattern as the customer remark voice, but it stores
        // into flRemakeVoicePath. The three voice fields are shared across scheme items.
        remakeVoice2.init(this,flRemakeVoicePath);
        remakeVoice2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(remakeVoice2.getVoicePath())){
                    remakeVoice2.play();
                }else {
                    RecordVoiceUtil.StartRecord(AddCustomerAnalyzeAndDoSchemeActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            if (!TextUtils.isEmpty(serverPath)) {
                                flRemakeVoicePath = serverPath;
                                remakeVoice2.init(AddCustomerAnalyzeAndDoSchemeActivity.this, serverPath);
                            }
                        }
                    });
                }
            }
        });
        remakeVoice2.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if(!TextUtils.isEmpty(remakeVoice2.getVoicePath())){
                    showVoiceMenu(remakeVoice2, new IPlayMenuListener() {
                        @Override
                        public void getRecall(String voicePath,boolean isDelete) {
                            if(!isDelete){
                                flRemakeVoicePath = voicePath;remakeVoice2.init(AddCustomerAnalyzeAndDoSchemeActivity.this,voicePath);
                            }else {
                                remakeVoice2.init(AddCustomerAnalyzeAndDoSchemeActivity.this,null);flRemakeVoicePath = "";
                            }
                        }
                    });
                }
            }
        });

        // Same pattern again for the promotion voice, storing into promotionVoicePath.
        promotionVoice.init(AddCustomerAnalyzeAndDoSchemeActivity.this,promotionVoicePath);
        promotionVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!TextUtils.isEmpty(promotionVoice.getVoicePath())){
                    promotionVoice.play();
                }else {
                    RecordVoiceUtil.StartRecord(AddCustomerAnalyzeAndDoSchemeActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
                        @Override
                        public void getServerPath(String serverPath) {
                            if (!TextUtils.isEmpty(serverPath)) {
                                promotionVoicePath = serverPath;
                                promotionVoice.init(AddCustomerAnalyzeAndDoSchemeActivity.this, serverPath);
                            }
                        }
                    });
                }
            }
        });
        promotionVoice.setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {
            @Override
            public void onLongClick(View v) {
                if(!TextUtils.isEmpty(promotionVoice.getVoicePath())){
                    showVoiceMenu(promotionVoice,new IPlayMenuListener() {
                        @Override
                        public void getRecall(String voicePath,boolean isDelete) {
                            if(!isDelete){
                                promotionVoicePath = voicePath;promotionVoice.init(AddCustomerAnalyzeAndDoSchemeActivity.this,voicePath);
                            }else {
                                promotionVoice.init(AddCustomerAnalyzeAndDoSchemeActivity.this,null);promotionVoicePath = "";
                            }
                        }
                    });
                }
            }
        });

        // The radio group shows no title of its own; its options come from optionList, which may
        // still be empty at this point.
        ViewUtil.hide(dealMethod.getTitleTextView());
        ViewUtil.hide(dealMethod.getmTitleLineView());
        dealMethod.setHiddenLayoutVisible(false);
        dealMethod.setList(optionList);
    }

    /**
     * 初始化可用储值卡和折扣卡
     */
    private void loadUnusedCards(){
        // Requests the customer's unused cards for this company. The handle is registered with
        // addHttpHandler so the base activity can manage the request.
        Cancelable cancelable =  LogicHttpImpl.create(this).selectConsumerUnusedCard(company.getCid(), customer.getSid(), customer.getUsername(), false, new IInterFace.IGetUnusedCardItemBeanLisenter() {
            @Override
            public void getResult(List<ConsumerUnusedCardItemBean> result) {
                // With no results, the text view and cardNames/cardAmounts are left untouched.
                if(null!=result&&result.size()>0){
                    StringBuffer cardNameBuffer = new StringBuffer();
                    StringBuffer cardNamesBuffers = new StringBuffer();
                    StringBuffer cardAmountsBuffer = new StringBuffer();
                    boolean isFirst = true;
                    for(ConsumerUnusedCardItemBean temBean : result){
                        // A separator is added before every entry after the first, even one that
                        // is skipped below. The two plain strings therefore keep one slot per
                        // result: results A(5), unnamed, B(3) give "A,,B" and "5,,3".
                        if(!isFirst){cardNameBuffer.append(",");cardNamesBuffers.append(",");cardAmountsBuffer.append(",");}else {isFirst = false;}
                        // A named card item wins; otherwise a named stock item is used. Entries
                        // with neither add nothing but their separator.
                        if(null!=temBean.getCardItemBean()&&!TextUtils.isEmpty(temBean.getCardItemBean().getName())){
                            if(TextUtils.isEmpty(temBean.getRemainder())){temBean.setRemainder("0");}
                            cardNameBuffer.append(temBean.getCardItemBean().getName()).append("<font color='"+Color.parseColor("#FFb3a6a0")+"'>(+"+ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit,temBean.getRemainder())+")</font>");
                            cardNamesBuffers.append(temBean.getCardItemBean().getName());
                            cardAmountsBuffer.append(temBean.getRemainder());
                        }else if(null!=temBean.getStockBean()&&!TextUtils.isEmpty(temBean.getStockBean().getName())){
                            if(TextUtils.isEmpty(temBean.getRemainder())){temBean.setRemainder("0");}
                            cardNameBuffer.append(temBean.getStockBean().getName()).append("<font color='"+Color.parseColor("#FFb3a6a0")+"'>(+"+ResourceUtil.getStringById(com.ralrimex.inoutstock.R.string.count_unit,temBean.getRemainder())+")</font>");
                            cardNamesBuffers.append(temBean.getStockBean().getName());
                            cardAmountsBuffer.append(temBean.getRemainder());
                        }
                    }
                    // The display string holds the names with the greyed count markup, so it is
                    // parsed as HTML. The plain name and amount strings are kept separately for
                    // saving.
                    consumptionText.setText(Html.fromHtml(cardNameBuffer.toString()));
                    cardNames = cardNamesBuffers.toString();
                    cardAmounts = cardAmountsBuffer.toString();
                }
            }
        });
        addHttpHandler(cancelable);
    }
    /**
     * Loads the list of problems the customer can pick from. Only a non-empty answer replaces the
     * selector's list.
     */
    private void loadSolveQuestions(){
        // Uses the same selectCustom query as loadDealOptions, differing only in the "H" argument
        // versus "O".
        Cancelable cancelable = LogicHttpImpl.create(this).selectCustom(null, null, customer.getCid(), null, "H", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> datas) {
                if(null!=datas&&datas.size()>0){customerWant.setList(datas);}
            }
        });
        addHttpHandler(cancelable);
    }
    /**
     * Loads deal options into the shared optionList. Options are appended, so calling this twice
     * would duplicate them.
     */
    private void loadDealOptions(){
        Cancelable cancelable = LogicHttpImpl.create(this).selectCustom(null, null, customer.getCid(), null, "O", false, new IInterFace.ISelectCustomLisenter() {
            @Override
            public void getResult(List<SingleBean> datas) {
            // When deal options arrive, the current scheme item's dealMethod gets the now-filled
            // optionList.
            if(null!=datas&&datas.size()>0){optionList.addAll(datas);dealMethod.setList(optionList);}
            }
        });
        addHttpHandler(cancelable);
    }
    /**
     * Checks that a problem selection object exists and at least one good was chosen. It shows a
     * toast and returns false at the first failure.
     */
    private boolean validateInput(){
        // Only a null selection is rejected. Whether an empty selection passes depends on what
        // getSelectItems returns.
        if((customerWant.getSelectItems() == null)){showToast("请选择客户最想后最应解决的问题",false);return false;}
        if(null == markingGoods || markingGoods.size()<=0){showToast("请为客户制定消费方案",false);return false;}
        return true;
    }
    /**
     * Builds the submit payload from fields and views. Each text box is read once at this moment,
     * and the voice paths are sent as stored: null if never recorded, "" if deleted.
     */
    private MaketingSchemeDetailBean buildSchemeDetail(){
        MaketingSchemeDetailBean temBean = new MaketingSchemeDetailBean();
        temBean.setCreatorName(member.getName());//创建者姓名
        temBean.setCreator(member.getUsername());//创建者帐号
        temBean.setStatus("1");//状态
        temBean.setConsumer(customer.getUsername());//消费者帐号
        temBean.setConsumerName(customer.getName());//消费者姓名
        // The remainder was normalised to "0" in initTopViews when empty.
        temBean.setRemainder(customer.getRemainder());//余额
        temBean.setCitems(cardNames);//可用卡券项目名称（*,*）
        temBean.setCitemsamount(cardAmounts);//可用卡券余额（*,*）
        temBean.setSolvequestion(customerWant.getSelectAll(","));//客户最想后最应解决的问题（*,*）
        temBean.setPromotion(promotionEdit.getText().toString());//优惠方案
        temBean.setCmsid(cmsId);//方案编号
        temBean.setClassName("ConsumerMarkingScheme");
        // total is already a String; the value comes from the goods-list result, or is "0" if that
        // screen never returned.
        temBean.setTotal(String.valueOf(total));//方案金额
        temBean.setMarkingGoods(markingGoods); //方案消费项目
        // The scheme takes the store code from the current company, while the sale bean below
        // takes it from the customer.
        temBean.setCid(company.getCid());//门店编码
        temBean.setSid(customer.getSid());//集团编码
        temBean.setRemark(remakeEdit.getText().toString()); //客户备注
        temBean.setRemarkvoice(remakeVoicePath);//客户备注语音
        temBean.setFlremark(flRemakeEdit.getText().toString());//第一方案备注
        temBean.setFlremarkvoice(flRemakeVoicePath);//第一方案备注语音
        temBean.setPromotionvoice(promotionVoicePath);//优惠方案语音
        temBean.setOtherremark(otherRemark);//方案二备注
        temBean.setOtherremarkvoice(otherRemarkVoicePath);//方案二备注语音
        // One sale record tied to the scheme; its index is fixed at "1", and both its remark and
        // its scheme id carry cmsId.
        MaketingSaleBean temSale = new MaketingSaleBean();
        temSale.setIndexs("1");//序号
        temSale.setCid(customer.getCid());//门店编码
        temSale.setConsumer(customer.getUsername());//消费者
        temSale.setSalesperson(member.getUsername());//营销人员
        temSale.setSid(customer.getSid());//集团编码
        temSale.setRemark(cmsId);
        temSale.setCmsid(cmsId);//方案编号
        temSale.setClassName("ConsumerVenditionAccount");//对象名
        temBean.setCvaBean(temSale);
        return temBean;
    }


    /**
     * Replaces the bottom bar with a custom cancel / confirm pair. Cancel simply finishes the
     * screen without saving.
     */
    public void setupBottomBar(){
        View bottomView = LayoutInflater.from(this).inflate(R.layout.wc_bottom_button_layout,null);
        final Button leftButton = (Button)bottomView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        final Button rightButton = (Button)bottomView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);
        leftButton.setText(R.string.negative);
        rightButton.setText(R.string.positive);
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {finish();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guards against a second tap before the steps below run, then validates, builds
                // the bean and submits it.
                ViewUtil.avoidViewDoubleClick(rightButton);
                if(!validateInput()){return;}
                MaketingSchemeDetailBean marketingSchemeDetailBean = buildSchemeDetail();
                // The result counts as success only when the server returns at least one bean.
                // Otherwise a failure toast is shown and the screen stays open for another try.
                Cancelable cancelable = LogicHttpImpl.create(AddCustomerAnalyzeAndDoSchemeActivity.this).insertConsumerMarkingScheme(marketingSchemeDetailBean, true, new IInterFace.ISchemeLisenter() {
                    @Override
                    public void getResult(List<MaketingSchemeDetailBean> results) {
                        if(null!=results&&results.size()>0){
                            showToast(ResourceUtil.getStringById(R.string.add_success),false);
                            // Posts event code 223 on the default EventBus before finishing, so
                            // subscribers can react to the new scheme.
                            EventBus.getDefault().post(new EventBusBean(223));
                            finish();
                        }else {
                            showToast(ResourceUtil.getStringById(R.string.add_failure),false);
                        }
                    }
                });
                addHttpHandler(cancelable);
            }
        });
        // Custom style must be set before the custom view is attached and the bar is shown.
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomView);
        getBottomBar().show();
    }

    /**
     * Shows a title-less menu anchored to the voice view. It reports the user's choice through the
     * listener as (null, true) for delete or (new path, false) for re-record.
     */
    private void showVoiceMenu(PlayVoiceView playVoiceView, final IPlayMenuListener listener){
        PopupMenu popupMenu = new PopupMenu(this);
        popupMenu.setView(playVoiceView);
        popupMenu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem menuItem2) {
                // Menu item ids are the string resource ids registered in registerMenu, so the
                // switch compares against those same ids.
                switch (menuItem.getItemId()){
                    case R.string.delete:if(listener!=null){listener.getRecall(null,true);}break;
                    case R.string.rerecord:
                        RecordVoiceUtil.StartRecord(AddCustomerAnalyzeAndDoSchemeActivity.this, "", new RecordDiallog.RecordAudioLisenter() {
                            @Override
                            public void getServerPath(String serverPath) {
                                // A null or empty path is rejected here. Any other path is
                                // passed to the listener as a re-record.
                                if (!TextUtils.isEmpty(serverPath)) {
                                    if(listener!=null){listener.getRecall(serverPath,false);}
                                }
                            }
                        });
                        break;
                }
                // Any other item falls through to the base handling, and its result is returned.
                return super.onMenuItemSelected(menuItem, menuItem2);
            }

            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                 menu.add(Menu.NONE, R.string.delete, Menu.NONE, R.string.delete);
                menu.add(Menu.NONE, R.string.rerecord, Menu.NONE, R.string.rerecord);
            }
        });
        popupMenu.setOrangeTheme(false);
        popupMenu.setArrowOrientation(MenuHelper.ArrowOrientation.None);
        popupMenu.showAsDialogNoTitle();
    }
    /**
     * Callback for showVoiceMenu; isDelete true always comes with a null path.
     */
    public interface IPlayMenuListener{
        public void getRecall(String voicePath,boolean isDelete);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen or missing data leaves the current goods, total and remarks
        // unchanged.
        if(resultCode!=RESULT_OK){return;}
        if (data!=null) {
            switch (requestCode){
                case 1001:
                    // The goods-list screen returns the chosen goods and one SingleBean whose
                    // name, remake and spannable fields carry the total, the second remark and its
                    // voice path.
                    List<MaketingSchemeGoodsBean> temGoodsBeans = (List<MaketingSchemeGoodsBean>) data.getSerializableExtra("maketing_scheme_goods_bean");
                    SingleBean sca = (SingleBean) data.getSerializableExtra("single_bean");
                    // An empty total becomes "0". For example, "128.5" is kept as is and shown
                    // through numBerUnit in the RMB format.
                    if(TextUtils.isEmpty(sca.getName())) {sca.setName("0");}
                    total = sca.getName();
                    otherRemark = sca.getRemake();
                    otherRemarkVoicePath = sca.getSpannable();
                    consumptionScheme.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(total)));
                    // An empty returned list does not clear the earlier goods, but total and the
                    // remarks above are still overwritten.
                    if(null!=temGoodsBeans&&temGoodsBeans.size()>0){
                        markingGoods.clear();
                        markingGoods.addAll(temGoodsBeans);
                    }
                    break;
            }
        }
    }

}
