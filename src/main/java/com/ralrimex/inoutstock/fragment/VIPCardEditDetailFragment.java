/*
 * Edits an existing VIP card for one store and saves it through IInOutStockImpl.updateVips.
 * initDataWhenOnCreate reads the store and card beans from the arguments. onActivityCreated then
 * builds each form section from mDetailBean, and the confirm button copies the collected edits
 * into mLoaDetailBean before sending it. Edits pile up in mLoaDetailBean and in the string flags
 * isUse, isAll and isdiscount, plus mEigblesId and introductId. Price, commission percent,
 * commission amount, gift value and total cost are linked, so each input dialog recomputes the
 * dependent labels and bean fields. Child screens report back through onActivityResult, and
 * through EventBus event 1009 for the introduction id; the EventBus registration made on create is
 * removed in onDestroy.
 */
package com.ralrimex.inoutstock.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.EventBusBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VipDiscountBean;
import com.ralrimex.inoutstock.beans.VipEigiblesBean;
import com.ralrimex.inoutstock.beans.VipIntroductBean;
import com.ralrimex.inoutstock.logichttp.IInOutStockImpl;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.utils.DateUtil;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.utils.NumberUtil;
import com.ralrimex.inoutstock.utils.ViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import com.ralrimex.workgroup.baselibrary.view.FlowMulitSelectionView;
import com.ralrimex.workgroup.baselibrary.view.FlowSingleSelectionView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.baselibrary.view.UrlVoiceSeekBar;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xutils.x;

public class VIPCardEditDetailFragment extends BaseFragment{
    /**
     * Root of the inflated layout. Every findViewById in the section builders goes through it, so
     * they can only run after onCreateView has set it.
     */
    private View mMianView;
    /**
     * The card as passed in. It supplies the initial values and the fallbacks used at save time,
     * and several section builders write "0" into its blank numeric fields.
     */
    private VIPCardDetailBean mDetailBean;
    /**
     * The bean sent to updateVips. Section builders and dialog handlers fill it piece by piece,
     * and the confirm handler completes the remaining fields just before sending.
     */
    private VIPCardDetailBean mLoaDetailBean;

    /**
     * Today's date, captured once by setCurruntTime, with the month 1-based. The date picker uses
     * these as its opening date and as the lower bound for accepted dates.
     */
    private int yearNow;
    private int monthNow;
    private int dayNow;

    /**
     * isManager is true when authority bean 317 exists; isBoss is true when the member's role id
     * is "1". Both only control the visibility of the give section.
     */
    private boolean isManager = false;
    private boolean isBoss = false;

    private TextView mStoreName;
    private TextView mVipCardName;
    private TextView mVipCardPrice;
    private EditText mVipCardBuyRebate;
    private FlowMulitSelectionView mCardVipGive;
    private TextView mVipCardComission1;
    private TextView mVipCardComission2;
    private TextView mVipCardCost2;
    private TextView mVipCardCost4;
    private TextView mVipCardCost6;
    private TextView mVipCardCost7;
    private TextView mVipCardLimit;
    private TextView mVipCardGiude;
    private CommonSwitch mVipCardUse;

    private SingleCheckView mHaveRebate;
    private SingleCheckView mWithoutRebate;

    private SingleCheckView mAllRange;
    private SingleCheckView mPartRange;

    private StoreBean mStoreBean;

    private FlowSingleSelectionView mVipCardRange;
    private FlowSingleSelectionView mVipCardRebate;

    private String mCurruntTime;
    private LinearLayout mGiveLayout;
    private LinearLayout mUseLayout;
    private LinearLayout mComissionLayout;

    private static final int MAX_MARK = 100;

    /**
     * Eligibility id. It starts from the card, is replaced by the bean returned from the
     * part-range screen, and is saved with the card.
     */
    private String mEigblesId;
    /**
     * Replaced by the list that the different-discount screen returns under request code
     * GET_VIP_CARD_DISCOUNT_BEANS.
     */
    private List<VipDiscountBean> mVipDiscountBeans = new ArrayList<>();
    /**
     * Request codes passed to NavigateUtil when starting child screens and matched again in
     * onActivityResult.
     */
    private static final int GET_VIP_CARD_EIGIBLES_BEANS = 1001;
    private static final int GET_VIP_CARD_DISCOUNT_BEANS = 1002;

    /**
     * Id of the card's introduction. It starts from the card, event 1009 replaces it, and
     * vipCardGuide uses it to load the guide content.
     */
    private String introductId;
    private LinearLayout mCostLayout;

    /**
     * String flags "0"/"1" that are sent on save. initDataWhenOnCreate overwrites them from the
     * bean, so these defaults only hold until then, and a bean without a value leaves them null.
     */
    private String isUse = "0";
    private String isAll = "0";
    private String isdiscount = "0";

    /**
     * Reads the "store_bean" and "VIPCardBean" arguments and substitutes empty beans when either
     * is missing, so later getters always have an object to call (their fields may still be null).
     * Then derives the role flags and seeds the edit state.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        mStoreBean = (StoreBean) getArguments().getSerializable("store_bean");
        if(mStoreBean == null){
            mStoreBean = new StoreBean();
        }

        mDetailBean = (VIPCardDetailBean) getArguments().getSerializable("VIPCardBean");
        if(mDetailBean == null){
            mDetailBean = new VIPCardDetailBean();
        }

        // Having authority bean 317 makes the user count as a manager; the same check hides the
        // enable switch in vipCardUse.
        if(AuthorityManager.getInstance().getMyAuthorityBean(317) == null){
            isManager = false;
        }else{
            isManager = true;
        }

        isUse = mDetailBean.getEnabled();
        isAll = mDetailBean.getIsall();
        isdiscount = mDetailBean.getIsdiscount();
        // The literal comes first, so a null role id simply gives false.
        isBoss = "1".equals(PersonInfoManager.getInstance().getMemberBean().getRid());

        // Starts empty; vipCardName, vipCardPrice and vipCardComission seed its name, type, cash
        // and commission fields during initView.
        mLoaDetailBean = new VIPCardDetailBean();

        mEigblesId = mDetailBean.getEligibleid();
        introductId = mDetailBean.getIntroductid();
        // Registration makes onEventMainThread receive posted EventBusBean events. It must be
        // matched by the unregister in onDestroy, or the bus keeps a reference to this fragment.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers here on the main thread, so views can be touched directly. Only event id
     * 1009 is handled: its payload is taken as the new introduction id, and vipCardGuide reloads
     * the guide content and re-binds the guide click.
     */
    public void onEventMainThread(EventBusBean eventBusBean) {
        if(eventBusBean.getId() == 1009){
            introductId = (String) eventBusBean.getObject();
            vipCardGuide();
        }
    }

    /**
     * Pads the root by the top bar height so the form starts below the bar instead of under it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMianView = inflater.inflate(R.layout.wc_vip_card_edit_detail_fragment_layout,container,false);
        mMianView.setPadding(0,getTopBarHeight(),0,0);
        return mMianView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, nothing below runs, so no section is bound
        // and no bottom bar is installed.
        if(BaseApplication.getInstance().isFirstLaunch()) return;
        // Must run before initView, because vipCardLimit formats its text with mCurruntTime.
        setCurruntTime();
        initView();
        setBottomView();
        // ADJUST_PAN makes the window pan to keep the focused input visible instead of resizing
        // the layout when the keyboard opens.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    /**
     * Order matters: vipCardName and vipCardPrice copy name, type and cash into mLoaDetailBean
     * before the commission click handler checks cash, and vipCardComission defaults the
     * commission fields before vipCardCost displays them.
     */
    private void initView(){
        storeName();
        vipCardName();
        vipCardPrice();
        vipCardBuyRebate();
        vipCardRebate();
        vipCardGive();
        vipCardRange();
        vipCardComission();
        vipCardCost();
        vipCardLimit();
        vipCardGuide();
        vipCardUse();
    }

    /**
     * Takes the date once per view creation; the limit picker compares against these fields and
     * never refreshes them.
     */
    private void setCurruntTime() {
        Date date = new Date();
        yearNow = DateUtil.getYearOfNow(date);
        monthNow = DateUtil.getMonthOfNow(date);
        dayNow = DateUtil.getDayOfMonth(date);
        initTime(yearNow, monthNow, dayNow);
    }

    /**
     * Builds a yyyyMMdd string with zero-padded month and day, e.g. month 3 and day 7 become "03"
     * and "07", then reformats it to yyyy-MM-dd into the shared mCurruntTime. The date picker
     * reuses it for the chosen date.
     */
    private void initTime(int yearNow, int monthNow, int dayNow) {
        StringBuffer timeBuffer = new StringBuffer();
        timeBuffer.append(yearNow);
        if (monthNow < 10) {
            timeBuffer.append("0");
            timeBuffer.append(monthNow);
        } else {
            timeBuffer.append(monthNow);
        }
        if (dayNow < 10) {
            timeBuffer.append("0");
            timeBuffer.append(dayNow);
        } else {
            timeBuffer.append(dayNow);
        }
        mCurruntTime = DateUtil.changeDateFormat(timeBuffer.toString(), "yyyyMMdd", "yyyy-MM-dd");
    }

    // 门店名称
    private void storeName() {
        // The label is set from HTML so that a colored asterisk marks the field as required ahead
        // of the resource text.
        TextView im = (TextView) mMianView.findViewById(R.id.store_name_im);
        mStoreName = (TextView) mMianView.findViewById(R.id.store_name);
        im.setText(Html.fromHtml("<font color=\'" + Color.parseColor("#FFFF3824") + "\'>*</font>" + ResourceUtil.getStringById(R.string.store_name_im)));
        // Read-only display; an empty StoreBean may give a null name.
        mStoreName.setText(mStoreBean.getName());
    }

    // 会员卡名称
    private void vipCardName() {
        // The name is shown in a TextView with no click handler, so it cannot be edited here. The
        // name and type are copied into mLoaDetailBean, and the save handler reads the name back
        // from this view.
        TextView im = (TextView) mMianView.findViewById(R.id.vip_card_name_im);
        mVipCardName = (TextView) mMianView.findViewById(R.id.vip_card_name);
        im.setText(Html.fromHtml("<font color=\'" + Color.parseColor("#FFFF3824") + "\'>*</font>" + ResourceUtil.getStringById(R.string.vip_card_name_im)));
        mVipCardName.setText(mDetailBean.getVipname());
        mLoaDetailBean.setVipname(mDetailBean.getVipname());
        mLoaDetailBean.setViptype(mDetailBean.getViptype());
    }

    // 售价（元）
    private void vipCardPrice() {
        TextView im = (TextView) mMianView.findViewById(R.id.vip_card_price_im);
        mVipCardPrice = (TextView) mMianView.findViewById(R.id.vip_card_price);
        im.setText(Html.fromHtml("<font color=\'" + Color.parseColor("#FFFF3824") + "\'>*</font>" + ResourceUtil.getStringById(R.string.vip_card_price_im)));
        // A blank price becomes "0" in mDetailBean itself, so the formatting below and any later
        // parsing get a number.
        if(TextUtils.isEmpty(mDetailBean.getCash())){
            mDetailBean.setCash("0");
        }
        // The view shows the price wrapped in the RMB_unit_s format, while mLoaDetailBean keeps
        // the raw cash string. The commission checks and formulas read the raw string, not this
        // label.
        mVipCardPrice.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(mDetailBean.getCash())));
        mLoaDetailBean.setCash(mDetailBean.getCash());
        // Index 0 selects the price mode of the numeric input dialog, which validates the value
        // and recomputes the commission percent.
        mVipCardPrice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(mVipCardPrice, 0);
            }
        });
    }

    // 售价折扣（0-10折）
    private void vipCardBuyRebate() {
        mVipCardBuyRebate = (EditText) mMianView.findViewById(R.id.vip_card_buy_rebate);
        // The cursor is moved to the end of the prefilled discount so typing appends.
        mVipCardBuyRebate.setText(NumberUtil.numBerNumber(mDetailBean.getDiscount()));
        Editable etContext = mVipCardBuyRebate.getText();
        Selection.setSelection(etContext, etContext.length());
        mVipCardBuyRebate.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field or a lone "." is skipped because Float.valueOf cannot parse them.
                // A value outside 0–10 only gets an error marker; the text stays, and the save
                // handler sends the field as typed.
                if(TextUtils.isEmpty(s.toString()) || ".".equals(s.toString())) return;
                if((Float.valueOf(s.toString()) < 0) || (Float.valueOf(s.toString()) > 10)){
                    mVipCardBuyRebate.setError(ResourceUtil.getStringById(R.string.input_err2));
                }
            }
        });
    }

    /**
     * Builds three fixed gift options with ids 1–3 for the multi-selection view. Whatever is
     * selected there is collected by getSelectAll when the card is saved.
     */
    private void vipCardGive() {
        List<SingleBean> list = new ArrayList<>();
        SingleBean sInfo = new SingleBean();
        sInfo.setId(1);
        sInfo.setName("送一个卡项");
        list.add(sInfo);
        SingleBean sInfo2 = new SingleBean();
        sInfo2.setId(2);
        sInfo2.setName("送一个产品");
        list.add(sInfo2);
        SingleBean sInfo3 = new SingleBean();
        sInfo3.setId(3);
        sInfo3.setName("送现金¥5000");
        list.add(sInfo3);
        mGiveLayout = (LinearLayout) mMianView.findViewById(R.id.give_layout);
        if(isBoss || isManager){
            ViewUtil.show(mGiveLayout);
            mMianView.findViewById(R.id.give_line).setVisibility(View.GONE);
        }else{
            ViewUtil.hide(mGiveLayout);
            mMianView.findViewById(R.id.give_line).setVisibility(View.GONE);
        }
        mMianView.findViewById(R.id.give_layout).setVisibility(View.GONE);
        mCardVipGive = (FlowMulitSelectionView) mMianView.findViewById(R.id.vip_card_give);
        mCardVipGive.setHiddenLayoutVisible(true);
        mCardVipGive.setList(list);
    }

    // 折扣（是否打折）
    private void vipCardRebate() {
        // The two check views act as a radio pair. A stored isdiscount of "0" selects "without";
        // any other value, including null, selects "have". isdiscount is set to match, which
        // replaces any null taken from the bean.
        mHaveRebate = (SingleCheckView) mMianView.findViewById(R.id.have_rebate);
        mWithoutRebate = (SingleCheckView) mMianView.findViewById(R.id.without_rebate);
        mHaveRebate.getTitleTextView().setText(ResourceUtil.getStringById(R.string.have_rebate));
        mWithoutRebate.getTitleTextView().setText(ResourceUtil.getStringById(R.string.without_rebate));

        if("0".equals(mDetailBean.getIsdiscount())){
            mHaveRebate.getCheckBoxEx().setChecked(false);
            mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            mWithoutRebate.getCheckBoxEx().setChecked(true);
            mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            isdiscount = "0";
        }else{
            mHaveRebate.getCheckBoxEx().setChecked(true);
            mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            mWithoutRebate.getCheckBoxEx().setChecked(false);
            mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            isdiscount = "1";
        }

        // Choosing "have" sets isdiscount to "1" at once and opens the discount setup dialog every
        // time, whether or not a discount is finally entered there.
        mHaveRebate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHaveRebate.getCheckBoxEx().setChecked(true);
                mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                mWithoutRebate.getCheckBoxEx().setChecked(false);
                mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                isdiscount = "1";
                rebateDialog();
            }
        });

        // Choosing "without" only flips the pair and the flag; no server call is made.
        mWithoutRebate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mHaveRebate.getCheckBoxEx().setChecked(false);
                mHaveRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                mWithoutRebate.getCheckBoxEx().setChecked(true);
                mWithoutRebate.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                isdiscount = "0";
            }
        });
    }

    // 折扣设置对话框
    private void rebateDialog(){
        final Dialog dialog = new Dialog(getActivity(),R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_vip_card_rebate_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 9/10 of the screen width (e.g. 1080 px gives 972 px) and sits at the
        // bottom, raised by CustomViewUtil.computeDimension(80).
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth*9/10,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(),80));
        layout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView rebateSame = (TextView) dialog.findViewById(R.id.rebate_same);
        TextView rebateDifferent = (TextView) dialog.findViewById(R.id.rebate_different);
        TextView buttonNegative = (TextView) dialog.findViewById(R.id.button_negative);
        rebateSame.setText(ResourceUtil.getStringById(R.string.rebate_same));
        rebateDifferent.setText(ResourceUtil.getStringById(R.string.rebate_different));
        rebateSame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The nested dialog opens over the first one, which stays open so both can be
                // closed together once the insert succeeds.
                final Dialog dialogs = new Dialog(dialog.getContext(), R.style.MapShowDialog);
                dialogs.setContentView(R.layout.wc_grn_change_box_dialog_layout);
                TextView title = (TextView) dialogs.findViewById(R.id.title);
                LinearLayout layout = (LinearLayout) dialogs.findViewById(R.id.layout);
                int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
                layout.setLayoutParams(layoutParams);
                dialogs.getWindow().setGravity(Gravity.BOTTOM);
                title.setVisibility(View.GONE);
                final EditText mEditText = (EditText) dialogs.findViewById(R.id.grn_change_dialog_et);
                TextView left = (TextView) dialogs.findViewById(R.id.grn_change_dialog_left);
                TextView right = (TextView) dialogs.findViewById(R.id.grn_change_dialog_right);
                mEditText.setHint(ResourceUtil.getStringById(R.string.input_rebate));
                mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
                Editable etContext = mEditText.getText();
                Selection.setSelection(etContext, etContext.length());
                left.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogs.dismiss();
                    }
                });
                right.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The discount text is sent exactly as typed, without parsing or a range
                        // check, and may be empty.
                        final String rebate = mEditText.getText().toString();

                        // A one-element list keyed by the store's cid and sid and the card type,
                        // with product type "2".
                        List<VipDiscountBean> list = new ArrayList<>();
                        VipDiscountBean vipDiscountBean = new VipDiscountBean();
                        vipDiscountBean.setCid(mStoreBean.getCid());
                        vipDiscountBean.setSid(mStoreBean.getSid());
                        vipDiscountBean.setViptype(mDetailBean.getViptype());
                        vipDiscountBean.setProducttype("2");
                        vipDiscountBean.setDiscount(rebate);
                        list.add(vipDiscountBean);

                        // On success both dialogs close. On a false result nothing happens, so the
                        // user stays in the input dialog and can retry.
                        IInOutStockImpl.getInstance(getActivity()).insertVipDiscounts(list, false, new IInOutStockImpl.IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean b) {
                                if(b){
                                    dialogs.dismiss();
                                    dialog.dismiss();
                                }
                            }
                        });
                    }
                });
                // The keyboard is requested for the input when the dialog shows and hidden again
                // when it is dismissed.
                dialogs.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ViewUtil.hideInputMethod(getActivity(), mEditText);
                    }
                });
                dialogs.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                });
                dialogs.show();
            }
        });
        rebateDifferent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the discount screen with a null third argument. Its list comes back as
                // "vip_card_discount_beans".
                NavigateUtil.startVIPCradRebateDialogActivity(getActivity(),mStoreBean,null,mDetailBean.getViptype(),GET_VIP_CARD_DISCOUNT_BEANS);

            }
        });
        buttonNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    // 适用范围
    private void vipCardRange() {
        // The pair starts from the card: "0" selects part range and anything else selects all.
        // Unlike vipCardRebate, isAll is not touched here and keeps the value read in
        // initDataWhenOnCreate until the user taps.
        mAllRange = (SingleCheckView) mMianView.findViewById(R.id.all_range);
        mPartRange = (SingleCheckView) mMianView.findViewById(R.id.part_range);

        mAllRange.getTitleTextView().setText(ResourceUtil.getStringById(R.string.all_range));
        mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        mPartRange.getTitleTextView().setText(ResourceUtil.getStringById(R.string.part_range));
        mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));

        if("0".equals(mDetailBean.getIsall())){
            mAllRange.getCheckBoxEx().setChecked(false);
            mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
            mPartRange.getCheckBoxEx().setChecked(true);
            mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        }else{
            mAllRange.getCheckBoxEx().setChecked(true);
            mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
            mPartRange.getCheckBoxEx().setChecked(false);
            mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
        }

        mAllRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAllRange.getCheckBoxEx().setChecked(true);
                mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                mPartRange.getCheckBoxEx().setChecked(false);
                mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                isAll = "1";
            }
        });
        // Choosing part range sets isAll to "0" immediately and opens the eligibility editor with
        // the current mEigblesId. If the screen returns RESULT_OK, onActivityResult replaces
        // mEigblesId; cancelling leaves the flag at "0" anyway.
        mPartRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAllRange.getCheckBoxEx().setChecked(false);
                mAllRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_Y));
                mPartRange.getCheckBoxEx().setChecked(true);
                mPartRange.getTitleTextView().setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
                NavigateUtil.startVIPCradEditPartRangeActivity(getActivity(),mStoreBean,mEigblesId,mDetailBean.getViptype(),GET_VIP_CARD_EIGIBLES_BEANS);
                isAll = "0";
            }
        });
    }

    /**
     * The commission row shows the percent (commissionsacle) as stored and the amount formatted.
     * Blank values default to "0" in both beans. The row is hidden without authority bean 313, and
     * a tap opens the linked percent/amount dialog.
     */
    private void vipCardComission() {
        LinearLayout layout = (LinearLayout) mMianView.findViewById(R.id.comission_layout);
        mVipCardComission1 = (TextView) mMianView.findViewById(R.id.vip_card_comission1);
        mVipCardComission2 = (TextView) mMianView.findViewById(R.id.vip_card_comission3);
        mMianView.findViewById(R.id.commision_line).setVisibility(View.VISIBLE);
        mVipCardComission1.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mVipCardComission2.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));

        if(AuthorityManager.getInstance().getMyAuthorityBean(313) == null){
            ViewUtil.hide(layout);
            mMianView.findViewById(R.id.commision_line).setVisibility(View.GONE);
        }

        // Writing "0" into mDetailBean also serves the save handler, which falls back to these
        // fields when mLoaDetailBean's are empty.
        if(TextUtils.isEmpty(mDetailBean.getCommissionsacle())){
            mDetailBean.setCommissionsacle("0");
        }

        if(TextUtils.isEmpty(mDetailBean.getCommissions())){
            mDetailBean.setCommissions("0");
        }

        mVipCardComission1.setText(mDetailBean.getCommissionsacle());
        mVipCardComission2.setText(NumberUtil.numBerUnit(mDetailBean.getCommissions()));

        mLoaDetailBean.setCommissions(mDetailBean.getCommissions());
        mLoaDetailBean.setCommissionsacle(mDetailBean.getCommissionsacle());

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The linked dialog computes from the price, so a missing or zero cash (e.g. "0")
                // puts an error on the price field and the dialog is not opened.
                if(TextUtils.isEmpty(mLoaDetailBean.getCash()) || Float.valueOf(mLoaDetailBean.getCash()) == 0){
                    mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_empty));
                    return;
                }
                editTextDialogs(mVipCardComission1, mVipCardComission2);
            }
        });
    }

    /**
     * Shows three amounts: gift value (cost2, editable through dialog index 3), commission amount
     * (cost4) and total cost (cost6). cost7 starts hidden and is shown once an index-based dialog
     * recalculates the total.
     */
    private void vipCardCost(){
        TextView im = (TextView) mMianView.findViewById(R.id.vip_card_cost_im);
        im.setText(Html.fromHtml("<font color=\'" + Color.parseColor("#FFFF3824") + "\'>*</font>" + ResourceUtil.getStringById(R.string.vip_card_cost)));
        mVipCardCost2 = (TextView) mMianView.findViewById(R.id.vip_card_cost2);
        mVipCardCost4 = (TextView) mMianView.findViewById(R.id.vip_card_cost4);
        mVipCardCost6 = (TextView) mMianView.findViewById(R.id.vip_card_cost6);
        mVipCardCost7 = (TextView) mMianView.findViewById(R.id.vip_card_cost7);
        ViewUtil.hide(mVipCardCost7);
        mMianView.findViewById(R.id.cost_line).setVisibility(View.VISIBLE);
        mVipCardCost2.setTextColor(ResourceUtil.getColorById(R.color.font_color_M));
        mVipCardCost4.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));
        mVipCardCost6.setTextColor(ResourceUtil.getColorById(R.color.font_color_orange));

        // A blank gift value defaults to "0" and is copied into mLoaDetailBean, so the cost
        // formulas see a number.
        if(TextUtils.isEmpty(mDetailBean.getPresents())){
            mDetailBean.setPresents("0");
        }
        mVipCardCost2.setText(NumberUtil.numBerUnit(mDetailBean.getPresents()));
        mLoaDetailBean.setPresents(mDetailBean.getPresents());

        if(TextUtils.isEmpty(mDetailBean.getCommissions())){
            mDetailBean.setCommissions("0");
        }

        mVipCardCost4.setText(NumberUtil.numBerUnit(mDetailBean.getCommissions()));

        // Only the display is seeded from the card's cost. mLoaDetailBean gets a cost only when a
        // dialog recomputes it.
        if(TextUtils.isEmpty(mDetailBean.getCost())){
            mDetailBean.setCost("0");
        }

        mVipCardCost6.setText(NumberUtil.numBerUnit(mDetailBean.getCost()));
        mVipCardCost2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editTextDialogs(mVipCardCost2,3);
            }
        });
    }

    // 会员期限
    private void vipCardLimit() {
        // The limit text is built from a format resource filled with mCurruntTime. The SingleBean
        // carries the resource id as a decimal string plus the date to highlight, so
        // setTextHightLight can rebuild the same text after a new date is picked.
        mVipCardLimit = (TextView) mMianView.findViewById(R.id.vip_card_limit);
        mVipCardLimit.setText(ResourceUtil.getStringById(R.string.vip_card_limits,mCurruntTime));
        SingleBean bean = new SingleBean();
        bean.setName(String.valueOf(R.string.vip_card_limits));
        bean.setHighlightStr(mCurruntTime);
        setTextHightLight(bean, mVipCardLimit);
    }

    /**
     * With no introduction id, a placeholder text is shown. Otherwise the introductions are
     * fetched and the last entry is rendered by memotype: "0" shows text, "1" loads a voice URL
     * into the seek bar, and "2" binds an image through xUtils. Any other type leaves the previous
     * visibility unchanged.
     */
    private void vipCardGuide() {
        RelativeLayout layout = (RelativeLayout) mMianView.findViewById(R.id.guide_layout);
        final LinearLayout textRecordContent = (LinearLayout) mMianView.findViewById(R.id.text_record_content_layout);
        final LinearLayout voiceRecordContent = (LinearLayout) mMianView.findViewById(R.id.voice_record_content_layout);
        final LinearLayout imageRecordContent = (LinearLayout) mMianView.findViewById(R.id.image_record_content_layout);
        final ImageView imageView = (ImageView) mMianView.findViewById(R.id.image_record_view);
        final TextView textRecord = (TextView) mMianView.findViewById(R.id.text_record_cotent);
        final UrlVoiceSeekBar messageVoiceSeekBar = (UrlVoiceSeekBar) mMianView.findViewById(R.id.voice_record_seekbar);

        if(TextUtils.isEmpty(introductId)){
            textRecord.setText(ResourceUtil.getStringById(R.string.vip_card_guide_info));
            textRecord.setTextColor(ResourceUtil.getColorById(R.color.font_color_D));
            textRecordContent.setVisibility(View.VISIBLE);
            voiceRecordContent.setVisibility(View.GONE);
            imageRecordContent.setVisibility(View.GONE);
        }else{
            IInOutStockImpl.getInstance(getActivity()).selectVipIntroducts(mStoreBean.getCid(),mStoreBean.getSid(),introductId,null,false,new IInOutStockImpl.IVipIntroductsLisenter() {
                @Override
                public void getResult(List<VipIntroductBean> vipIntroductBean) {
                    // An empty or null result, or an entry without a memotype, leaves the current
                    // content unchanged.
                    if(vipIntroductBean == null || vipIntroductBean.size() <= 0) return;
                    VipIntroductBean introductBean = vipIntroductBean.get(vipIntroductBean.size() - 1);
                    if(introductBean == null || TextUtils.isEmpty(introductBean.getMemotype())) return;
                    if(introductBean.getMemotype().equals("0")){
                        textRecord.setText(introductBean.getMemo());
                        textRecordContent.setVisibility(View.VISIBLE);
                        voiceRecordContent.setVisibility(View.GONE);
                        imageRecordContent.setVisibility(View.GONE);
                    }else if(introductBean.getMemotype().equals("1")){
                        textRecordContent.setVisibility(View.GONE);
                        voiceRecordContent.setVisibility(View.VISIBLE);
                        imageRecordContent.setVisibility(View.GONE);
                        messageVoiceSeekBar.setUrlPath(introductBean.getMemourl());
                    }else if(introductBean.getMemotype().equals("2")){
                        textRecordContent.setVisibility(View.GONE);
                        voiceRecordContent.setVisibility(View.GONE);
                        imageRecordContent.setVisibility(View.VISIBLE);
                        x.image().bind(imageView, introductBean.getMemourl());
                    }
                }
            });
        }

        // Opens the introduction detail screen. The new id comes back through EventBus event 1009,
        // which calls this method again.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startVIPIntroductDetailActivity(getActivity(),mDetailBean,mStoreBean);
            }
        });
    }

    /**
     * The enable switch is hidden without authority bean 317. It starts checked only when enabled
     * is "1", and isUse takes the card's value as stored, which may be null. A tap inverts the
     * state read from the switch and sets isUse to match: checked gives "1", unchecked "0".
     */
    private void vipCardUse(){
        mUseLayout = (LinearLayout) mMianView.findViewById(R.id.use_layout);
        mVipCardUse = (CommonSwitch) mMianView.findViewById(R.id.vip_card_use);
        mVipCardUse.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
        if(AuthorityManager.getInstance().getMyAuthorityBean(317) == null){
            ViewUtil.hide(mUseLayout);
        }
        if("1".equals(mDetailBean.getEnabled())){
            mVipCardUse.setChecked(true);
            isUse = mDetailBean.getEnabled();
        }else{
            mVipCardUse.setChecked(false);
            isUse = mDetailBean.getEnabled();
        }
        mVipCardUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mVipCardUse.isChecked()){
                    mVipCardUse.setChecked(false);
                    isUse = "0";
                }else{
                    mVipCardUse.setChecked(true);
                    isUse = "1";
                }
            }
        });
    }

    /**
     * Installs a custom bottom bar with the center button hidden. Exit finishes the activity
     * without saving. Confirm completes mLoaDetailBean and calls updateVips.
     */
    private void setBottomView(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.wc_bottom_three_button_layout,null);
        TextView exitView = (TextView) view.findViewById(R.id.button_left);
        TextView changeNo = (TextView) view.findViewById(R.id.button_center);
        TextView okView = (TextView) view.findViewById(R.id.button_right);
        exitView.setText(ResourceUtil.getStringById(R.string.exit));
        changeNo.setVisibility(View.GONE);
        okView.setText(ResourceUtil.getStringById(R.string.change_ok));
        exitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is read back from its view and the discount is taken as raw text,
                // including any out-of-range value flagged earlier.
                mLoaDetailBean.setVipname(mVipCardName.getText().toString());
                mLoaDetailBean.setDiscount(mVipCardBuyRebate.getText().toString());
                mLoaDetailBean.setViptype(mDetailBean.getViptype());
                mLoaDetailBean.setCid(mStoreBean.getCid());
                mLoaDetailBean.setSid(mStoreBean.getSid());
                // These fallbacks matter when a dialog stored an empty string, e.g. confirming the
                // linked commission dialog with an empty or "." percent field.
                if(TextUtils.isEmpty(mLoaDetailBean.getCommissionsacle())){
                    mLoaDetailBean.setCommissionsacle(mDetailBean.getCommissionsacle());
                }
                if(TextUtils.isEmpty(mLoaDetailBean.getCommissions())){
                    mLoaDetailBean.setCommissions(mDetailBean.getCommissions());
                }
                mLoaDetailBean.setEnabled(isUse);
                mLoaDetailBean.setIsall(isAll);
                mLoaDetailBean.setIntroductid(introductId);
                mLoaDetailBean.setIsdiscount(isdiscount);
                mLoaDetailBean.setEligibleid(mEigblesId);
                // The gift selection is collected only here, at save time.
                mLoaDetailBean.setGifts(mCardVipGive.getSelectAll());

                // On success the activity shows a toast, posts events 1008 and 1010 for other
                // listeners, and finishes. On failure the screen stays open with the edits intact.
                IInOutStockImpl.getInstance(getActivity()).updateVips(mLoaDetailBean, false, new IInOutStockImpl.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean b) {
                        if(b){
                            Toast.makeText(getActivity(),ResourceUtil.getStringById(R.string.toast_hint5),Toast.LENGTH_LONG).show();
                            EventBus.getDefault().post(new EventBusBean(1008));
                            EventBus.getDefault().post(new EventBusBean(1010));
                            getActivity().finish();
                        }
                    }
                });
            }
        });
        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(view);
        getBottomBar().show();
    }

    /**
     * Plain text editor: prefilled with the view's current text, and on confirm it writes the
     * typed text back into the view without validation or bean updates.
     */
    public void editTextDialogs(final TextView textView) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        mEditText.setText(textView.getText().toString());
        Editable etContext = mEditText.getText();
        Selection.setSelection(etContext, etContext.length());
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textView.setText(mEditText.getText().toString());
                dialog.dismiss();
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard request is posted 500 ms after the dialog shows, giving the dialog
                // window time to take focus first.
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 500);
            }
       });
        dialog.show();
    }

    /**
     * Makes the highlighted date inside the formatted limit text clickable. The span's bounds come
     * from indexOf on the same formatted string, and the span draws in font_color_M without an
     * underline. A tap opens a date picker positioned at today.
     */
    private void setTextHightLight(final SingleBean bean, final TextView mTextView) {
        int start = ResourceUtil.getStringById(Integer.valueOf(bean.getName()), bean.getHighlightStr()).indexOf(bean.getHighlightStr());
        int end = start + bean.getHighlightStr().length();
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(R.color.font_color_M));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
                // The picker receives today's date with the month converted back to 0-based.
                final LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(),
                        3, new LunarCalendarPickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(LunarCalendarPicker view, int year, int month, int dayOfMonth, boolean lunarCalendar, boolean leapMonth) {
                        // 只接受今天之后的日期
                        boolean isAfterToday;
                        // The picker's month is 0-based, so it is shifted to compare with the
                        // 1-based monthNow.
                        int monthPicker = month + 1;
                        // Only dates strictly after today are accepted. E.g. if today is month 5
                        // day 10, then month 5 day 10 is rejected with a toast and month 5 day 11
                        // is accepted.
                        if(year > yearNow) {
                            isAfterToday = true;
                        } else if(year == yearNow && monthPicker > monthNow) {
                            isAfterToday = true;
                        } else if(year == yearNow && monthPicker == monthNow && dayOfMonth > dayNow) {
                            isAfterToday = true;
                        }else{
                            isAfterToday = false;
                        }

                        if(isAfterToday){
                            // initTime writes the new date into mCurruntTime. Calling this method
                            // again rebuilds the text and span with the new highlight, while
                            // yearNow, monthNow and dayNow stay at today.
                            initTime(year, monthPicker, dayOfMonth);
                            bean.setHighlightStr(mCurruntTime);
                            setTextHightLight(bean, mTextView);
                        }else{
                            Toast.makeText(getActivity(),ResourceUtil.getStringById(R.string.toast_hint1),Toast.LENGTH_LONG).show();
                        }
                    }
                }, yearNow, monthNow - 1, dayNow, false, true, true,true,1);
                dialog.setOrangeTheme(true);
                dialog.show();
            }
        };

        // LinkMovementMethod must be set on the view, or the ClickableSpan does not receive taps.
        SpannableString spanStr = new SpannableString(ResourceUtil.getStringById(Integer.valueOf(bean.getName()),bean.getHighlightStr()));
        spanStr.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTextView.setMovementMethod(LinkMovementMethod.getInstance());
        mTextView.setText(spanStr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == GET_VIP_CARD_DISCOUNT_BEANS){
                mVipDiscountBeans = (List<VipDiscountBean>) data.getSerializableExtra("vip_card_discount_beans");
            }else if(requestCode == GET_VIP_CARD_EIGIBLES_BEANS){
                VipEigiblesBean vipEigiblesBean = new VipEigiblesBean();
                vipEigiblesBean = (VipEigiblesBean) data.getSerializableExtra("vip_card_eigibles_beans");
                mEigblesId = vipEigiblesBean.getEligibleid();
            }
        }
    }
    // 单品提成比例（实现两个数联动）
    public void editTextDialogs(final TextView commissionPerTextView, final TextView commissionAmountTextView) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_good_commission_input_dialog_layout);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final ExtendedEditText mPerEditText = (ExtendedEditText) dialog.findViewById(R.id.commision_per_ed);
        final ExtendedEditText mMoneyEditText = (ExtendedEditText) dialog.findViewById(R.id.commission_monery_ed);

        // The fields are not prefilled; a hint appears only when the matching label is empty.
        if(TextUtils.isEmpty(commissionPerTextView.getText().toString())){
            mPerEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
            mPerEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }
        if(TextUtils.isEmpty(commissionAmountTextView.getText().toString())){
            mMoneyEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
            mMoneyEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        }

        Editable etContext = mPerEditText.getText();
        Selection.setSelection(etContext, etContext.length());
        Editable etContext2 = mMoneyEditText.getText();
        Selection.setSelection(etContext2, etContext2.length());
        TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);

        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Gaining focus on the percent field removes the amount field's watchers before adding a
        // watcher to the percent field, so writing the computed amount does not feed back into the
        // percent.
        mPerEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mMoneyEditText.clearTextChangedListeners();
                    mPerEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Without a positive price, the price field gets an error and nothing
                            // is computed.
                            if(TextUtils.isEmpty(mLoaDetailBean.getCash()) || Float.valueOf(mLoaDetailBean.getCash()) == 0){
                                mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }
                            String perMark = s.toString();
                            // A leading "." such as ".5" is rejected with an error on the field
                            // rather than parsed.
                            if(!TextUtils.isEmpty(perMark) && perMark.startsWith(".")){
                                mPerEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                return;
                            }
                            // An empty field counts as 0, so clearing the percent sets the amount
                            // to 0.
                            perMark = TextUtils.isEmpty(perMark) ? "0" : perMark;
                            String moneyTo = mLoaDetailBean.getCash();
                            moneyTo = TextUtils.isEmpty(moneyTo) ? "0" : moneyTo;
                            float money = Float.valueOf(perMark) * Float.valueOf(moneyTo) / 100;
                            mMoneyEditText.setText(NumberUtil.numBerUnit(money));
                        }
                    });
                }else{
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });
        // Mirror of the percent watcher: focusing the amount field clears the percent field's
        // watchers, so the percent written below does not recompute the amount.
        mMoneyEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    mPerEditText.clearTextChangedListeners();
                    mMoneyEditText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // This watcher divides by cash, so this guard is what keeps a zero or
                            // empty price from reaching the division.
                            if(TextUtils.isEmpty(mLoaDetailBean.getCash()) || Float.valueOf(mLoaDetailBean.getCash()) == 0){
                                mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_empty));
                                return;
                            }
                            String moneyMark = s.toString();
                            if(!TextUtils.isEmpty(moneyMark) && moneyMark.startsWith(".")){
                                mMoneyEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                                return;
                            }
                            moneyMark = TextUtils.isEmpty(moneyMark) ? "0" : moneyMark;
                            String moneyTo = mLoaDetailBean.getCash();
                            moneyTo = TextUtils.isEmpty(moneyTo) ? "0" : moneyTo;
                            float per = Float.valueOf(moneyMark) / Float.valueOf(moneyTo) * 100;
                            mPerEditText.setText(NumberUtil.numBerUnit(per));
                        }
                    });
                }else{
                    mMoneyEditText.clearTextChangedListeners();
                }
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A lone "." counts as empty, so the stored values are either parseable or "".
                final String perMark = ".".equals(mPerEditText.getText().toString()) ? "" : mPerEditText.getText().toString();
                final String moneyMark = ".".equals(mMoneyEditText.getText().toString()) ? "" : mMoneyEditText.getText().toString();
                // Empty strings can be stored here; the save handler then falls back to
                // mDetailBean's commission values.
                mLoaDetailBean.setCommissionsacle(perMark);
                mLoaDetailBean.setCommissions(moneyMark);
                commissionPerTextView.setText(NumberUtil.numBerUnit(perMark));
                commissionAmountTextView.setText(NumberUtil.numBerUnit(moneyMark));

                // cost4 mirrors the commission amount, keeping the cost section in step with the
                // commission row.
                mVipCardCost4.setText(NumberUtil.numBerUnit(moneyMark));
                // Total cost is gift value plus commission amount, e.g. 50 + 30 = 80. An empty
                // gift value or commission amount counts as 0.
                float cost = Float.valueOf(TextUtils.isEmpty(mLoaDetailBean.getPresents()) ? "0" : mLoaDetailBean.getPresents()) + Float.valueOf(TextUtils.isEmpty(moneyMark) ? "0" : moneyMark);
                mLoaDetailBean.setCost(String.valueOf(cost));
                mVipCardCost6.setText(NumberUtil.numBerUnit(cost));

                dialog.dismiss();
            }
        });
        // Both fields are told to hide the keyboard on dismiss.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mPerEditText);
                ViewUtil.hideInputMethod(getActivity(), mMoneyEditText);
            }
        });
        // Both fields request the keyboard 300 ms after the dialog shows.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mPerEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mPerEditText);
                    }
                }, 300);
                mMoneyEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mMoneyEditText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    // 软输入法处理，按钮输入dialog
    public void editTextDialogs(final TextView textView, final int index) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialog.findViewById(R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) dialog.findViewById(R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText mEditText = (EditText) dialog.findViewById(R.id.grn_change_dialog_et);
        TextView left = (TextView) dialog.findViewById(R.id.grn_change_dialog_left);
        TextView right = (TextView) dialog.findViewById(R.id.grn_change_dialog_right);
        if(index == 0){
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_purchaseprice));
        }else if(index == 1){
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
        }else if(index == 2){
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
        }else if(index == 3){
            mEditText.setHint(ResourceUtil.getStringById(R.string.input_presents));
        }
        mEditText.setHintTextColor(ResourceUtil.getColorById(R.color.font_color_D));
        Editable etContext = mEditText.getText();
        Selection.setSelection(etContext, etContext.length());
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String strMark = mEditText.getText().toString();
                // Empty input is replaced by "0" before the check below, so only text that really
                // begins with "." is rejected.
                strMark = TextUtils.isEmpty(strMark) ? "0" : strMark;
                if(!TextUtils.isEmpty(strMark) && strMark.startsWith(".")){
                    mEditText.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                // The price must be greater than 0. The label shows the formatted price and
                // mLoaDetailBean keeps the raw text. The commission amount stays fixed and the
                // percent is recomputed from the new price; e.g. an amount of 30 with a price of
                // 200 gives 30 / 200 × 100 = 15.0, rounded to 2 decimals.
                if(index == 0){
                    float purchasePrice = Float.valueOf(strMark);
                    if(purchasePrice <= 0){
                        mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_error));
                        return;
                    }
                    mVipCardPrice.setError(null);
                    textView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s,NumberUtil.numBerUnit(strMark)));
                    mLoaDetailBean.setCash(strMark);
                    if(TextUtils.isEmpty(mLoaDetailBean.getCommissions())){
                        // When mLoaDetailBean has no commission yet, the card's stored amount is
                        // copied in and divided by the new price for the percent.
                        if(!TextUtils.isEmpty(mDetailBean.getCommissions())){
                            mLoaDetailBean.setCommissions(mDetailBean.getCommissions());
                            float mark = Float.valueOf(mLoaDetailBean.getCommissions()) / purchasePrice;
                            mLoaDetailBean.setCommissionsacle(String.valueOf(NumberUtil.getFloatByDecimal(mark,2)));
                            mVipCardComission1.setText(String.valueOf(NumberUtil.getFloatByDecimal(mark,2)));
                        }
                    }else{
                        float mark = Float.valueOf(mLoaDetailBean.getCommissions()) / purchasePrice*100;
                        mLoaDetailBean.setCommissionsacle(String.valueOf(NumberUtil.getFloatByDecimal(mark,2)));
                        mVipCardComission1.setText(String.valueOf(NumberUtil.getFloatByDecimal(mark,2)));
                    }
                }else if(index == 1){
                    // The percent must lie in 0 ≤ p < 100, so 100 is rejected. The error goes on
                    // the percent label of the form, and the dialog stays open.
                    if((Float.valueOf(strMark) < 0) || (Float.valueOf(strMark) >= 100)){
                        mVipCardComission1.setError(ResourceUtil.getStringById(R.string.input_error));
                        return;
                    }

                    // A percent can only be turned into an amount once a positive price is stored.
                    if(TextUtils.isEmpty(mLoaDetailBean.getCash()) || Float.valueOf(mLoaDetailBean.getCash()) <= 0) {
                        mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_err1));
                        return;
                    }

                    // E.g. price 200 and percent 15 give 200 × 15 / 100 = 30. The amount updates
                    // the commission label, the cost4 label and the bean.
                    float mark = Float.valueOf(mLoaDetailBean.getCash()) * Float.valueOf(strMark) / 100;
                    textView.setText(strMark);
                    mVipCardComission2.setText(String.valueOf(NumberUtil.numBerUnit(mark)));
                    mVipCardCost4.setText(String.valueOf(NumberUtil.numBerUnit(mark)));
                    mLoaDetailBean.setCommissionsacle(strMark);
                    mLoaDetailBean.setCommissions(String.valueOf(mark));

                    // The total is the amount alone when no gift value is stored, otherwise the
                    // amount plus the gift value; cost7 is shown in both cases.
                    if(TextUtils.isEmpty(mLoaDetailBean.getPresents())){
                        mVipCardCost6.setText(String.valueOf(mark));
                        mLoaDetailBean.setCost(String.valueOf(mark));
                        ViewUtil.show(mVipCardCost7);
                    }else{
                        float cost = mark + Float.valueOf(mLoaDetailBean.getPresents());
                        mVipCardCost6.setText(String.valueOf(NumberUtil.numBerUnit(cost)));
                        ViewUtil.show(mVipCardCost7);
                        mLoaDetailBean.setCost(String.valueOf(cost));
                    }
                }else if(index == 2){
                    // The amount must be non-negative and the price positive, because the percent
                    // is amount / price × 100; e.g. 30 / 200 × 100 = 15.0, rounded to 2 decimals.
                    if(Float.valueOf(strMark) < 0){
                        mVipCardComission2.setError(ResourceUtil.getStringById(R.string.input_error));
                        return;
                    }

                    if(TextUtils.isEmpty(mLoaDetailBean.getCash()) || Float.valueOf(mLoaDetailBean.getCash()) <= 0){
                        mVipCardPrice.setError(ResourceUtil.getStringById(R.string.input_err1));
                        return;
                    }

                    float mark = Float.valueOf(strMark) / Float.valueOf(mLoaDetailBean.getCash()) * 100;
                    mVipCardComission1.setText(String.valueOf(NumberUtil.getFloatByDecimal(mark,2)));
                    textView.setText(NumberUtil.numBerUnit(strMark));
                    mLoaDetailBean.setCommissionsacle(String.valueOf(NumberUtil.getFloatByDecimal(mark,2)));

                    // The amount is stored and shown as typed; the total is rebuilt from it plus
                    // any stored gift value.
                    mVipCardCost4.setText(strMark);
                    mLoaDetailBean.setCommissions(strMark);
                    if(TextUtils.isEmpty(mLoaDetailBean.getPresents())){
                        mVipCardCost6.setText(strMark);
                        ViewUtil.show(mVipCardCost7);
                        mLoaDetailBean.setCost(strMark);
                    }else{
                        float cost = Float.valueOf(strMark) + Float.valueOf(mLoaDetailBean.getPresents());
                        mVipCardCost6.setText(String.valueOf(NumberUtil.numBerUnit(cost)));
                        ViewUtil.show(mVipCardCost7);
                        mLoaDetailBean.setCost(String.valueOf(cost));
                    }
                }else if(index == 3){
                    // The gift value must be non-negative. The total adds the stored commission
                    // amount when one exists; e.g. 20 with commission 45 gives 65. Without a
                    // commission the total equals the gift value.
                    if(Float.valueOf(strMark) < 0){
                        textView.setError(ResourceUtil.getStringById(R.string.input_error));
                        return;
                    }
                    if(!TextUtils.isEmpty(mLoaDetailBean.getCommissions())){
                        float cost = Float.valueOf(strMark) + Float.valueOf(mLoaDetailBean.getCommissions());
                        mVipCardCost6.setText(String.valueOf(NumberUtil.numBerUnit(cost)));
                        textView.setText(NumberUtil.numBerUnit(strMark));
                        mLoaDetailBean.setPresents(strMark);
                        mLoaDetailBean.setCost(String.valueOf(cost));
                        ViewUtil.show(mVipCardCost7);
                    }else{
                        mVipCardCost6.setText(String.valueOf(NumberUtil.numBerUnit(strMark)));
                        textView.setText(NumberUtil.numBerUnit(strMark));
                        mLoaDetailBean.setPresents(strMark);
                        mLoaDetailBean.setCost(strMark);
                        ViewUtil.show(mVipCardCost7);
                    }

                }
            // Every error path above returns early, so the dialog closes only after a valid value
            // has been applied.
            dialog.dismiss();
            }
        });
        // The keyboard is requested 300 ms after the dialog shows and hidden again when it is
        // dismissed.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                mEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), mEditText);
                    }
                }, 300);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), mEditText);
            }
        });
        dialog.show();
    }
}
