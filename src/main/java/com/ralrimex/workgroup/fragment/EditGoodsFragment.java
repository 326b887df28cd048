/*
 * Creates, copies or edits a GoodsBean through a single form, then saves it with LogicHttpImpl.
 * onActivityCreated binds the views and reads the arguments into the isEditMode, isCopy and
 * isReadOnly flags. In copy mode it first fetches the source goods; then initViews2 runs a fixed
 * chain of init and bind steps that copy goods fields into views and attach listeners. Dialogs and
 * listeners write back into the shared goods bean or into parallel fields such as typeId,
 * wcAttributeId, attributeNames2, functionDetailList, rebateMap and rebateList, which
 * validateAndFill later copies into goods. saveGoods adds or updates the goods and, outside
 * isReadOnly mode, follows up with function-detail and consumer-rebate requests, while results
 * from other screens come back through onActivityResult keyed by request code.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.beans.EnterpriseDutyBean;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.beans.WeChatGoodsCategorys;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.wq.message.R;
import debug.BaseApplication;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.view.Gravity;
import com.ralrimex.apkplug.common.view.BottomBar;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import de.greenrobot.event.EventBus;
import android.os.Handler;
import android.os.Looper;
import android.widget.AdapterView;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;
import android.widget.FrameLayout;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.Selection;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;
import com.ralrimex.workgroup.utils.NumberUtil;
import android.text.TextWatcher;
import com.ralrimex.workgroup.baselibrary.view.ExtendedEditText;
import android.view.inputmethod.EditorInfo;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import com.ralrimex.apkplug.view.picker.LunarCalendarPicker;
import com.ralrimex.apkplug.view.picker.LunarCalendarPickerDialog;
import com.ralrimex.apkplug.view.picker.PickerDataSet;
import com.ralrimex.apkplug.view.picker.TimePicker;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import android.os.Environment;
import com.ralrimex.workgroup.baselibrary.beans.CustomerTypeBean;
import com.ralrimex.workgroup.views.ConsumerBebateItem;
import org.xutils.common.Callback;

/**
 * Goods editing details interface
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {
    /**
     * Shows the name of the store picked on the store screen; onActivityResult sets it for request
     * code 1001, together with sid and the goods store id.
     */
    private TextView storeName;
    private TextView storeStarImage;
    /**
     * 名字
     **/
    private EditText goodsNameEdit;//商品名称
    /**
     * Photo section label; in isReadOnly mode initPhotoSection replaces its text with a starred
     * title because a photo is then required.
     */
    private TextView goodsStarImage;

    /**
     * Shows how many function types are chosen plus their bracketed names; tapping it, or
     * functionRow, opens the function type screen with request code 1004.
     */
    private TextView functionText;
    private TextView attributeText;
    private TextView categoryView;
    private TextView functionLabel;
    /**
     * Shows the chosen goods type name, or the chosen type from wechatTypes in isReadOnly mode;
     * validateAndFill treats an empty text or "+" as no type chosen and stops there.
     */
    private TextView typeView;

    /**
     * Shows the comma-joined attribute names confirmed in showAttributeDialog; tapping it opens
     * that dialog, but only in isReadOnly mode and only once typeId is set.
     */
    private TextView attributeContent;
    private TextView priceView;
    /**
     * Receives the starred price title built in bindPriceViews.
     */
    private TextView nameLabel;

    /**
     * Unit view
     */
    private TextView sizeCompanyText;

    /**
     * Measure unit view
     */
    private TextView unitHintView3;


    /**
     * Purchase display of measurement units
     */
    private TextView purchasePriceCompanyText;


    /**
     * Shows the second unit hint; its text becomes the fourth comma-separated piece of the
     * specifications string built in validateAndFill.
     */
    private TextView serviceHintView;

    private TextView serviceTimeView;
    /**
     * needServeTimeText is the target of the clickable reminder sentence built by
     * setRemindContent.
     */
    private TextView needServeTimeText, needVisitTimeText;
    /**
     * Two-option radio list built in refreshVoucherOptions: id "0" enables vouchers with a value,
     * id "1" sets vouchers to "0".
     */
    private FlowRadioItemView flowRadioView;

    /**
     * Opens showCategoryHint, a bottom dialog with static help text.
     */
    private TextView attributeHelpIcon;
    /**
     * Shows the tag picked in showTagDialog, which also hides specLayout once a tag is chosen.
     */
    private TextView priceHintView;
    private TextView colorValueView;
    private TextView labelView;
    /**
     * Starred cost label set by refreshPriceAndUnit.
     */
    private TextView costStarView;
    /**
     * First specification value; it defaults to "1" and is edited through showNumberInputDialog
     * type 3, which copies the typed text as is.
     */
    private TextView attributeTitle;
    /**
     * Shows the main unit hint and supplies the second specification piece; showUnitDialog with
     * flag 0 and addUnitAndUpdate rewrite it.
     */
    private TextView brandValueView;
    /**
     * Third specification value, edited like attributeTitle; validateAndFill also puts the
     * purchase price errors on this view.
     */
    private TextView purchasePriceView;

    /**
     * Commission percentage
     */
    private TextView codeValueView;
    /**
     * Free-text description copied into goods by validateAndFill; its row is hidden in isReadOnly
     * mode.
     */
    private EditText descriptionEdit;
    private PlayVoiceView introduceVoiceView;
    private TextView warehouseAddText;

    /**
     * Enabled state of the goods; it drives both the enabled flag and the inverse integralisuse
     * flag in validateAndFill.
     */
    private CommonSwitch enabledSwitch;
    /**
     * Stock count; an empty value is saved as 1 outside isReadOnly mode.
     */
    private EditText stockEdit;
    private TextView handlingCostView;
    /**
     * HTML summary of purchase price, commissions and total cost, rebuilt by each updateTotalCost
     * call.
     */
    private TextView totalCostText;
    private TextView commissionAmountText;
    /**
     * Made visible when the rebate screen (request 1005) returns a non-null map and hidden
     * otherwise.
     */
    private TextView rebateDetailText;
    private ImageView addRebateImage;
    private EditText producerEdit;
    private EditText barCodeEdit;
    private TextView safeStockLabelText;
    private TextView safeStockUnitText;
    /**
     * Lower stock limit; required outside isReadOnly mode and parsed with Integer.valueOf when
     * saved.
     */
    private EditText safeStockEdit;
    /**
     * Shows the profit rate computed at the end of updateTotalCost.
     */
    private TextView profitRateView;
    /**
     * Points value; initIntegral shows "0" when goods has none, and an empty value is saved as
     * "0".
     */
    private EditText integralEdit;
    private TextView integralLabel;
    /**
     * Shows the sale price formatted with the currency resource; tapping it opens
     * showNumberInputDialog type 1, and validation errors about the sale price are attached here.
     */
    private TextView priceLabelView;
    private TextView addSpecialText;
    private TextView manualCommissionLabel;
    private TextView hCommissionScaleView;
    private TextView manualCommissionHint;
    /**
     * Manual commission amount, filled by showCommissionDialog2 and saved as hcommissions.
     */
    private TextView hCommissionView;
    private TextView commissionHint;

    /**
     * Photo manager that runs either in single-image mode (isReadOnly) or in multi-image picker
     * mode, set up by initPhotoSection.
     */
    private HeadImageManagerView headImageView;
    private View safeStockLayout;
    private View safeStockLabelView;
    private View descriptionTitleView;
    private View descriptionLayout;
    private View warehouseLayout;
    private View warehouseDivider;
    private View goldCoinLayout;
    private View goldCoinLine;
    private View integralLayout;
    private View integralLine;
    private View stockNumberLayout;
    private View stockNumberLine;
    private View serviceLayout;
    private View commissionDivider;
    private View serviceBottomDivider;
    private View discountLine;
    private View profitDivider;
    private View hintServeLine;
    private View manualCommissionDivider;
    private View attributeLine;

    private LinearLayout priceLayout;
    private LinearLayout brandLayout;
    private LinearLayout attributeLayout;
    private LinearLayout safeSizeCompanySelect;
    private LinearLayout consumerSpecialLayout;
    private LinearLayout consumerLevelLayout;
    private LinearLayout totalCostLayout;
    private LinearLayout manualCommissionAmountLayout;
    private LinearLayout manualCommissionLayout;
    private LinearLayout commissionAmountLayout;
    private LinearLayout commissionLayout;
    private LinearLayout needServeTimeHint;
    private LinearLayout needVisitTimeHint;
    private LinearLayout discountLayout;
    private LinearLayout attributesLayout;
    private LinearLayout specLayout;
    private LinearLayout attributeContainer;
    private LinearLayout sizeCompanySelect;

    private LinearLayout attributeImgLayout;
    private LinearLayout attributeLayout2;
    private View attributeLayout3;
    private LinearLayout functionRow;
    private RelativeLayout commissionPercentLayout;
    private RelativeLayout manualCommissionPercentLayout;
    private View producerTitleView;
    private View producerLayout;
    private View enableLayout;
    private View costLine;
    private View bottomDividerView;
    private View bottomDivider;
    /**
     * Type name passed in the arguments, shown by initTypeSection together with goodsTypeId.
     */
    private String goodsTypeName;
    /**
     * Copied into goods as the wechat tag id by validateAndFill.
     */
    private String attributeIdsText = "";
    /**
     * Holds the id of the tag picked in showTagDialog; validateAndFill stores it as the tag name
     * field and skips the points copy when it equals the same literal tag text that loadWechatTags
     * drops.
     */
    private String tagIdsText = "";
    private String categoryIdsText = "";
    /**
     * While this is empty, taps on the attribute row show a prompt instead of the attribute
     * dialog; loadWechatTypes and loadWechatAttributes use it to pick the attribute list.
     */
    private String typeId;//选中的微信商品类型id
    /**
     * Name of the chosen wechat type, saved as wctpname by validateAndFill.
     */
    private String selectedCategoryName;
    private String wechatTypeIdText;
    private String wechatTypeNameText;
    /**
     * Cleared by loadCustomerRebates when the server returns no rebates and no default; while
     * false, the rebate screen is not opened and an update stays on screen with a failure toast
     * even when the goods update succeeded.
     */
    private boolean rebateEnabled = true;
    private View rootView;

    private gcRemindSet remindSet;

    /** 商品对象 */
    private GoodsBean goods;
    /**
     * Id of the goods to copy, read only when isCopy is set and queried by loadGoodsDetail.
     */
    private String copiedGoodsId;
    /**
     * Store id passed to most requests; loadArguments can take it from goods, and the store picker
     * (request 1001) replaces it.
     */
    private String sid;
    private String goodsId;
    /**
     * Filled asynchronously by loadEnterpriseDuties, so it can still be null when
     * refreshRemindSetting runs; the duty picker span iterates over it.
     */
    private List<EnterpriseDutyBean> dutyBeans;
    /** 客户列表 */
    private List<SingleBean> customerList;
    private CompanyBean company;
    private List<GoodsTypeBean> goodsTypes;
    /**
     * Set from the "isCopy" argument; it makes onActivityCreated fetch the source goods before the
     * form is filled, and saveGoods clears the goods and product ids before adding.
     */
    private boolean isCopy;
    /**
     * True when goods was passed without isCopy; it switches saving to updateGoods, changes the
     * button labels and the remind defaults, and becomes true after a successful add.
     */
    private boolean isEditMode;
    /**
     * Set from the "isWechat" argument or from goods iswechat equal to "1"; it switches the form
     * to the wechat type, attribute and single-photo flow and hides stock, description, warehouse,
     * service, voucher, discount, producer and enable sections.
     */
    private boolean isReadOnly;
    /**
     * Type id string from the arguments; when present, initTypeSection parses it into goodsTypeId2
     * and shows goodsTypeName.
     */
    private String goodsTypeId;
    /**
     * Numeric goods type id; 0 means none chosen, so validateAndFill keeps the existing goods
     * typeid in that case.
     */
    private int goodsTypeId2 = 0;// 物品类型id
    /**
     * Chosen function details; loadArguments makes sure it is non-null, but request 1004 can set
     * it to null when nothing is chosen.
     */
    private List<GoodsFunctionDetailsBean> functionDetailList;
    /**
     * Shared dialog slot: most pickers dismiss whatever it holds before replacing it, so only one
     * of those dialogs is open at a time.
     */
    private Dialog dialog;
    /**
     * Target path for cropped images, set by initImageTempPath before a crop starts and uploaded
     * after request 23 or 3021 returns.
     */
    private String cameraImagePath;
    /**
     * Picked source image passed to the crop step; after request 3021 it is deleted if it still
     * exists.
     */
    private File imageFile;

    private List<WeChatGoodsTypes> wechatTypes = new ArrayList<>();
    private List<WeChatGoodsCategorys> wechatCategories = new ArrayList<>();
    private List<WeChatGoodsTags> wechatTags = new ArrayList<>();
    /**
     * Created in showAttributeDialog and reused by AttributeAdapter.addAttribute to scroll to a
     * newly added row.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Photo urls in display order; validateAndFill joins them with commas into goods photos, and
     * in isReadOnly mode it must hold at least one entry to save.
     */
    private List<String> attributeNames2;

    private LinearLayout handlingCostLayout;

    /**
     * Rebates per customer level, keyed by level id; filled by loadCustomerRebates or by the map
     * returned for request 1005.
     */
    private Map<String, ConsumerRebateBean> rebateMap = new HashMap<>();
    /**
     * Rebates for single customers added through request 1002 or loaded in edit mode;
     * refreshRebateItems shows one row per entry.
     */
    private List<ConsumerRebateBean> rebateList = new ArrayList<>();

    /**
     * In add mode, while true, loadCustomerRebates seeds rebateMap with a "0" rebate for every
     * level; it turns false once the rebate screen returns a map.
     */
    private boolean isFirstLoad = true;
    /** 为真时客户折扣按新增提交，否则按更新提交 */
    private boolean customerRebateFromDefault;

    /**
     * unitArray[0] is the default unit and unitArray[5] the default second unit hint; the instance
     * initializer further down assigns the same resource again.
     */
    private String[] unitArray = ResourceUtil.getStringArrayById(R.array.goods_unit);
    /**
     * Attribute list for the current typeId; showAttributeDialog passes this same list to the
     * adapter, so rows added there land in it until removed on cancel or confirm.
     */
    private List<WeChatGoodsAttributes> wechatAttributes = new ArrayList<>();
    /** 商品所属门店 */
    private StoreBean store;
    private View bottomBarView;
    /**
     * Their labels and actions depend on isEditMode; initBottomBar sets both.
     */
    private Button bottomLeftButton, bottomRightButton;

    /**
     * Keeps the inflated root so that initViews and initTitleAndViews can look up child views
     * later.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wc_goods_edit_layout, container, false);
        return rootView;
    }

    /**
     * The order matters: views must be bound before loadArguments and initViews2 touch them, and
     * in copy mode the form is filled only after loadGoodsDetail returns. When BaseApplication
     * reports a first launch, the method returns before anything is bound.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initTitleAndViews();
        loadArguments();
        if (isCopy) {
            loadGoodsDetail();
        } else {
            initViews2();
        }
        // ADJUST_PAN makes the window pan instead of resize when the keyboard opens over the input
        // dialogs.
        getActivity().

                getWindow().

                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    }

    /**
     * Loads the goods being copied and takes the first result; afterwards sid and goodsId come
     * from that goods instead of the arguments.
     */
    private void loadGoodsDetail() {
        LogicHttpImpl.create(getActivity()).queryGoods(company.getCid(), sid, copiedGoodsId, null, null, null, null, null, null, true,
                new IInterFace.QueryGoodsLisenter() {
                    @Override
                    public void getResult(List<GoodsBean> infos) {
                        // A null result shows a toast and closes the activity, since without a
                        // source goods there is nothing to copy.
                        if (infos != null) {
                            goods = infos.get(0);
                            sid = goods.getSid();
                            goodsId = goods.getGoodsid();
                            // The copied goods takes its iswechat flag from the current mode
                            // rather than from the server value.
                            goods.setIswechat(isReadOnly ? "1" : "0");

                            // Both loads run asynchronously while initViews2 fills the form at
                            // once; their callbacks later call initTypeSection and
                            // initFunctionSection again with the fetched data.
                            loadWechatGoodsTypes();
                            loadGoodsFunctions();
                            initViews2();

                        } else {
                            showToast("失败", false);
                            getActivity().finish();
                        }
                    }
                });
    }

    /**
     * Looks up the wechat types matching the goods typeid, takes the first one into goods wctypeid
     * and wctpname, then calls initTypeSection so that the type row shows it.
     */
    private void loadWechatGoodsTypes() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWechatGoodsTypes(company.getCid(), sid, goods.getTypeid() + "", false, false, new IInterFace.IGetWechatGoodsTypesLisenter() {
            @Override
            public void getResult(List<WeChatGoodsTypes> infos) {
                if (infos != null) {
                    wechatTypes = infos;
                    WeChatGoodsTypes type = wechatTypes.get(0);
                    goods.setWctypeid(type.getId());
                    goods.setWctpname(type.getName());
                    type.getWechatgoodsattributes();
                    initTypeSection();
                }
            }
        }));
    }

    /**
     * Fetches the function details of the loaded goods and turns them into a bracketed list: names
     * A and B give "【A】,【B】", stored as goods functions and shown by initFunctionSection.
     */
    private void loadGoodsFunctions() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectGoodFunctiondetails(company.getCid(), sid, goods.getGoodsid(), false, new IInterFace.ISelectGoodsFunctionDetailsLisenter() {
            @Override
            public void getResult(List<GoodsFunctionDetailsBean> list) {
                if (list != null && list.size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    // The first flag keeps the separator out of the front, so commas only go
                    // between entries.
                    boolean first = true;
                    for (GoodsFunctionDetailsBean bean : list) {
                        if (first) {
                            first = false;
                        } else {
                            buffer.append(",");
                        }
                        buffer.append("【" + bean.getFunctiontypename() + "】");
                    }
                    functionDetailList = list;
                    goods.setFunctions(buffer.toString());
                    initFunctionSection();
                }
            }
        }));
    }




    /**
     * The padding keeps the form clear of the top and bottom bars supplied by BaseFragment; the
     * title is reset later by loadArguments in edit or copy mode.
     */
    private void initTitleAndViews() {
        getTopBar().setTopBarTitle(R.string.add_goods);
        initViews();
        rootView.setPadding(0, getTopBarHeight(), 0, getBottomBarHeight());
    }

    /**
     * Binds every form view from rootView; it must run before any init or bind method because
     * those use the fields without null checks.
     */
    private void initViews() {
        sizeCompanyText = (TextView) rootView.findViewById(R.id.ga_size_company);
        unitHintView3 = (TextView) rootView.findViewById(R.id.add_goods_unitprice_type);

        commissionDivider = rootView.findViewById(R.id.commision_line);

        purchasePriceCompanyText = (TextView) rootView.findViewById(R.id.ga_purchaseprice_company);

        commissionLayout = (LinearLayout) rootView.findViewById(R.id.commission_layout);
        commissionHint = (TextView) rootView.findViewById(R.id.comission_hint);
        nameLabel = (TextView) rootView.findViewById(R.id.price_title);
        priceLayout = (LinearLayout) rootView.findViewById(R.id.unitprice_company_select);
        attributeLine = rootView.findViewById(R.id.w_attribute_line);
        attributeLayout3 = rootView.findViewById(R.id.w_attribute_layout);
        attributeText = (TextView) rootView.findViewById(R.id.w_attribute);
        attributeImgLayout = (LinearLayout) rootView.findViewById(R.id.w_attribute_img_layout);
        attributeContent = (TextView) rootView.findViewById(R.id.w_attribute_content);
        storeName = (TextView) rootView.findViewById(R.id.store_name);
        storeStarImage = (TextView) rootView.findViewById(R.id.store_star_im);
        goodsNameEdit = (EditText) rootView.findViewById(R.id.goods_name);
        goodsStarImage = (TextView) rootView.findViewById(R.id.goods_star_im);
        nameLabelView = (TextView) rootView.findViewById(R.id.goods_star_im);
        headImageView = (HeadImageManagerView) rootView.findViewById(R.id.picture_views);
        categoryView = (TextView) rootView.findViewById(R.id.picture_name);
        functionText = (TextView) rootView.findViewById(R.id.function_type);
         functionLabel = (TextView) rootView.findViewById(R.id.function_type_im);
         functionRow = (LinearLayout) rootView.findViewById(R.id.function_type_img_layout);
          // This id comes from com.zenralia.phone.R rather than the module's R. It must still name a
          // view inside wc_goods_edit_layout, or typeView stays null.
          typeView = (TextView) rootView.findViewById(com.zenralia.phone.R.id.type_name);
            priceView = (TextView) rootView.findViewById(R.id.type_star_im);
            typeLabelView = (TextView) rootView.findViewById(R.id.type_star_im);
            attributeLayout2 = (LinearLayout) rootView.findViewById(R.id.type_name_img_layout);
            attributeHelpIcon = (TextView) rootView.findViewById(R.id.w_attribute_wenhao);
            bottomDivider = rootView.findViewById(R.id.w_tags_layout);
            bottomDividerView = rootView.findViewById(R.id.w_tags_line);
            priceHintView = (TextView) rootView.findViewById(R.id.w_tags_content);
            colorValueView = (TextView) rootView.findViewById(R.id.w_tags);
            specLayout = (LinearLayout) rootView.findViewById(R.id.w_tags_img_layout);
            labelView = (TextView) rootView.findViewById(R.id.purchase_price_textview);
            costStarView = (TextView) rootView.findViewById(R.id.cost_title);
            attributeContainer = (LinearLayout) rootView.findViewById(R.id.ga_company_select);
            attributeLayout = (LinearLayout) rootView.findViewById(R.id.cost_layout);
            attributeTitle = (TextView) rootView.findViewById(R.id.specifications_left_text);
            brandLayout = (LinearLayout) rootView.findViewById(R.id.specifications_left_layout);
            brandValueView = (TextView) rootView.findViewById(R.id.specifications_left_company);
            purchasePriceView = (TextView) rootView.findViewById(R.id.specifications_right_text);
            styleNumberView = (TextView) rootView.findViewById(R.id.specifications_right_text);
            attributesLayout = (LinearLayout) rootView.findViewById(R.id.specifications_right_layout);
            serviceHintView = (TextView) rootView.findViewById(R.id.specifications_right_company);
            costLine = rootView.findViewById(R.id.cost_line);
            priceLabelView = (TextView) rootView.findViewById(R.id.add_goods_unitprice);
            codeValueView = (TextView) rootView.findViewById(R.id.comission_percent);
            commissionPercentLayout = (RelativeLayout) rootView.findViewById(R.id.comission_percent_layout);
            commissionAmountText = (TextView) rootView.findViewById(R.id.comission_amount);
            commissionAmountLayout = (LinearLayout) rootView.findViewById(R.id.comission_amount_layout);
            manualCommissionLabel = (TextView) rootView.findViewById(R.id.manual_commission_star);
            manualCommissionHint = (TextView) rootView.findViewById(R.id.manual_comission_hint);
            manualCommissionLayout = (LinearLayout) rootView.findViewById(R.id.manual_commission_layout);
            manualCommissionDivider = rootView.findViewById(R.id.manual_commision_line);
            hCommissionScaleView = (TextView) rootView.findViewById(R.id.manual_comission_percent);
            manualCommissionPercentLayout = (RelativeLayout) rootView.findViewById(R.id.manual_comission_percent_layout);
            hCommissionView = (TextView) rootView.findViewById(R.id.manual_comission_amount);
            manualCommissionAmountLayout = (LinearLayout) rootView.findViewById(R.id.manual_comission_amount_layout);
            totalCostLayout = (LinearLayout) rootView.findViewById(R.id.goods_totalcost_layout);
            profitDivider = rootView.findViewById(R.id.total_cost_line);
            totalCostText = (TextView) rootView.findViewById(R.id.goods_totalcost_text);
            handlingCostLayout = (LinearLayout) rootView.findViewById(R.id.manual_service_layout);
            handlingCostView = (TextView) rootView.findViewById(R.id.manual_service);
            serviceTimeView = (TextView) rootView.findViewById(R.id.service_times);
            serviceLayout = rootView.findViewById(R.id.service_layout);
            serviceBottomDivider = rootView.findViewById(R.id.service_line);
            needServeTimeHint = (LinearLayout) rootView.findViewById(R.id.need_sever_time_hint);
            needServeTimeText = (TextView) rootView.findViewById(R.id.need_sever_time_tv);
            needVisitTimeHint = (LinearLayout) rootView.findViewById(R.id.need_visit_time_hint);
            needVisitTimeText = (TextView) rootView.findViewById(R.id.need_visit_time_tv);
            hintServeLine = rootView.findViewById(R.id.hint_sever_line);
            flowRadioView = (FlowRadioItemView) rootView.findViewById(R.id.worth_gold_coin_type);
            goldCoinLayout = rootView.findViewById(R.id.gold_coin_layout);
            goldCoinLine = rootView.findViewById(R.id.gold_coin_line);
            producerEdit = (EditText) rootView.findViewById(R.id.add_producer);
            safeStockUnitText = (TextView) rootView.findViewById(R.id.safe_stock_number_unit);
            safeStockLabelText = (TextView) rootView.findViewById(R.id.safe_stock_number_star_im);
            barCodeEdit = (EditText) rootView.findViewById(R.id.bar_code_view);
            stockEdit = (EditText) rootView.findViewById(R.id.stock_number_editview);
            sizeCompanySelect = (LinearLayout) rootView.findViewById(R.id.ga_size_company_select);
            safeStockEdit = (EditText) rootView.findViewById(R.id.safe_stock_number_editview);
            safeSizeCompanySelect = (LinearLayout) rootView.findViewById(R.id.ga_safe_size_company_select);
            descriptionEdit = (EditText) rootView.findViewById(R.id.introduce_edit);
            descriptionTitleView = rootView.findViewById(R.id.goods_introduce);
            descriptionLayout = rootView.findViewById(R.id.goods_introduce_line);
            introduceVoiceView = (PlayVoiceView) rootView.findViewById(R.id.introduce_voice);
            warehouseAddText = (TextView) rootView.findViewById(R.id.cangku_add);
            warehouseLayout = rootView.findViewById(R.id.cangku_layout);
            warehouseDivider = rootView.findViewById(R.id.cangku_line);
            enabledSwitch = (CommonSwitch) rootView.findViewById(R.id.carditem_enable_button);
            enableLayout = rootView.findViewById(R.id.carditem_enable_layout);
            safeStockLayout = rootView.findViewById(R.id.safe_stock_number_layout);
            // This id also comes from com.zenralia.phone.R. The same rule applies: without a matching
            // view in the inflated layout, safeStockLabelView is null.
            safeStockLabelView = rootView.findViewById(com.zenralia.phone.R.id.view1);
            stockNumberLine = rootView.findViewById(R.id.stock_number_line);
            stockNumberLayout = rootView.findViewById(R.id.stock_number_layout);
            discountLayout = (LinearLayout) rootView.findViewById(R.id.customer_set_discount_layout);
            discountLine = rootView.findViewById(R.id.discount_line);
            addRebateImage = (ImageView) rootView.findViewById(R.id.add_customer_rebate_dialog);
            rebateDetailText = (TextView) rootView.findViewById(R.id.customer_rebate_detail);
            consumerLevelLayout = (LinearLayout) rootView.findViewById(R.id.consumer_lever_layout);
            consumerSpecialLayout = (LinearLayout) rootView.findViewById(R.id.consumer_special_layout);
            integralLayout = rootView.findViewById(R.id.integral_layout);
            integralEdit = (EditText) rootView.findViewById(R.id.integral_edit);
            integralLine = rootView.findViewById(R.id.integral_line);
            integralLabel = (TextView) rootView.findViewById(R.id.integral_title);
            profitRateView = (TextView) rootView.findViewById(R.id.profit_view);
            addSpecialText = (TextView) rootView.findViewById(R.id.add_special);
            producerTitleView = rootView.findViewById(R.id.supplier_layout);
            producerLayout = rootView.findViewById(R.id.supplier_line);


    }


    /**
     * Splits the text by the given separator and drops empty pieces; null for empty text or a null separator.
     */
    public static List<String> splitToList(String str, String splitString) {
        // String.split takes a regular expression, so the separator is treated as a pattern.
        // Example: "a,,b" split on "," gives a, empty, b, and the empty middle piece is dropped,
        // leaving [a, b].
        if (!TextUtils.isEmpty(str) && splitString != null) {
            String[] ss = str.split(splitString);
            long[] typeIds = new long[ss.length];
            List<String> list = new ArrayList();
            for (int i = 0; i < ss.length; i++) {
                if (!TextUtils.isEmpty(ss[i])) {
                    list.add(ss[i]);
                }
            }
            return list;
        }
        return null;
    }


    /**
     * Holder for the last row of AttributeAdapter (view type 1); its icon calls addAttribute.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {

        private ImageView addIcon;

        public AddViewHolder(View itemView) {
            super(itemView);
            addIcon = (ImageView) itemView.findViewById(com.ralrimex.wq.message.R.id.add);
        }
    }
    /**
     * Rebuilt on confirm in showAttributeDialog; each new AttributeAdapter reads it to decide
     * which rows start out selected.
     */
    private String wcAttributeId = "";//拼接微信端的属性id
    /**
     * Comma-joined names matching wcAttributeId; shown in attributeContent and saved as wcatname.
     */
    private String attributeNames = "";

    /** 页面控件 */
    private HeadImageManagerView headImageManagerView;
    private TextView typeContentView;
    private TextView typeLabelView;
    private RelativeLayout typeLayout;
    private TextView attributeLabelView;
    private TextView specLabelView;
    private TextView specContentView;
    private TextView unitLabelView;
    private TextView unitContentView;
    private LinearLayout unitLayout;
    private TextView handlingCostLabelView;
    private LinearLayout saleCommissionLayout;
    private View saleCommissionDivider;
    private TextView saleCommissionView;
    private TextView manualCommissionLabelView;
    private TextView manualCommissionView;
    private LinearLayout serviceTimeLayout;
    private View serviceTimeDivider;
    private LinearLayout voucherLayout;

    /**
     * Reads the arguments and decides the mode. It needs getArguments to be non-null, and it must
     * run after initViews because it sets the top bar title and the edit flags used by initViews2.
     */
    private void loadArguments() {
        Bundle bundle = getArguments();
        company = PersonInfoManager.getInstance().getCompanyBean();
        goods = (GoodsBean) bundle.getSerializable("goods_bean");
        store = (StoreBean) bundle.getSerializable("store_bean");
        sid = bundle.getString("sid");
        goodsTypeId = bundle.getString("goods_type");
        goodsTypeName = bundle.getString("goods_type_name");
        isCopy = bundle.getBoolean("isCopy", false);
        isReadOnly = bundle.getBoolean("isWechat", false);
        attributeNames2 = new ArrayList<String>();

        // The list is created here so that later size checks in saveGoods and validateAndFill do
        // not meet null before the user picks functions.
        if (functionDetailList == null) {
            functionDetailList = new ArrayList<GoodsFunctionDetailsBean>();
        }
        if (isCopy) {
            // Only the id is taken here; loadGoodsDetail fetches the full goods.
            copiedGoodsId = bundle.getString("goodsid");
        }

        //	如果传入了商品对象，则认为是编辑商品
        if (goods != null && !isCopy) {
            // Edit mode takes the store and goods ids from the passed goods, overriding any sid
            // argument.
            isEditMode = true;
            sid = goods.getSid();
            goodsId = goods.getGoodsid();
            // A goods marked iswechat "1" turns isReadOnly on even when the argument flag was
            // false.
            if (!TextUtils.isEmpty(goods.getIswechat()) && goods.getIswechat().equals("1")) {
                isReadOnly = true;
            }
            getTopBar().setTopBarTitle(com.ralrimex.wq.message.R.string.modify_goods);
        }
        else {//	如果没有传入商品对象，则认为是添加商品
            // Add and copy modes start from an empty bean when none was passed; its iswechat flag
            // mirrors the mode flag.
            if (goods == null) {
                goods = new GoodsBean();
                goods.setIswechat(isReadOnly ? "1" : "0");//	和微信对应
            }
            // With a store argument, the goods is tied to that store; without one, a store object
            // is built around sid.
            if (store != null) {//	如果传入了门店对象
                goods.setSid(store.getSid());
            }
            else {//	如果没传入门店对象
                // sid falls back to the goods store id only when no sid argument was given.
                if (TextUtils.isEmpty(sid)) {
                    if (!TextUtils.isEmpty(goods.getSid())) {
                        sid = goods.getSid();
                    }
                }
                /** 按门店编号封装门店对象 */
                store = new StoreBean();
                store.setSid(sid);
                goods.setSid(sid);
            }
        }

        if (isCopy) {
            // The copy title overrides the edit title set above.
            getTopBar().setTopBarTitle("从产品卡项库中上传商品");
        }

        // Duty loading starts here and finishes asynchronously; refreshRemindSetting checks
        // dutyBeans for null because it can run before that.
        customerList = new ArrayList<SingleBean>();
        loadEnterpriseDuties();
    }

    /** 加载客户列表 */
    private void loadCustomers(){
        // The results become unit choices for the stock and safe stock rows; null or empty results
        // open no dialog.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null,
                null, company.getCid(), null, "N", false, new IInterFace.ISelectCustomLisenter() {

                    @Override
                    public void getResult(List<SingleBean> singleBeans) {
                        if (null != singleBeans && singleBeans.size() > 0) {
                            customerList.clear();
                            // The list is replaced with the server list, so the entry added later
                            // by showSimpleUnitDialog goes into that list.
                            customerList = singleBeans;
                            showSimpleUnitDialog(customerList);
                        }
                    }
                }));
    }
    /** 加载客户，用于适用客户 */
    private void loadCustomersAndBind(final int pos) {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectCustom(null, null,
                company.getCid(), null, "N", false, new IInterFace.ISelectCustomLisenter() {

                    @Override
                    public void getResult(List<SingleBean> singleBeans) {
                        if (null != singleBeans && singleBeans.size() > 0) {
                            customerList.clear();
                            // Contents are copied into the existing list, which is cleared first
                            // so that the entry appended by the previous dialog does not repeat.
                            customerList.addAll(singleBeans);

                            showUnitDialog(customerList, pos);
                        }
                    }

                }));

    }


    /**
     * Fills the form from goods. bindSaleCommissionViews and bindManualCommissionViews run before
     * updateTotalCost, so the totals read the loaded commissions, and bindPriceViews sets a
     * default unit on goods before later sections read goods unit.
     */
    private void initViews2() {
        initNameField();
        initPhotoSection();
        initFunctionSection();
        initTypeSection();
        initWechatCategory();
        hideOptionalDividers();
        fillSpecViews();
        refreshPriceAndUnit();
        bindPriceViews();
        bindHandlingCostViews();
        bindSaleCommissionViews();
        bindManualCommissionViews();
        updateTotalCost();
        refreshServiceTime();
        refreshVoucherOptions();
        initFunctionEntry();
        initProducer();
        initStockSize();
        initSafeStock();
        initDescription();
        initEnabledSwitch();
        fillBarcode();
        loadWarehouse();
        initBottomBar();
        initIntegral();
    }

    /**
     * Shows the starred points label and the points value, falling back to "0".
     */
    private void initIntegral(){
        // The star is wrapped in a font tag colored with the parsed ARGB int, a pattern used by
        // every starred label in this class.
        String name = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>赠送积分";
        integralLabel.setText(Html.fromHtml(name));
        if (!TextUtils.isEmpty(goods.getIntegral())) {
            integralEdit.setText(goods.getIntegral());
        } else {
            integralEdit.setText("0");
        }
    }

    /**
     * 属性
     */
    private void initWechatCategory(){
        // The attribute row and its divider are hidden here; the listeners below are still
        // attached and act only in isReadOnly mode.
        attributeLayout3.setVisibility(View.GONE);
        attributeLine.setVisibility(View.GONE);

        // Seeds the attribute ids and names from goods, so a confirm that changes nothing still
        // saves the same values.
        wcAttributeId = goods.getWcattributeid();
        attributeNames = goods.getWcatname();
        if (!TextUtils.isEmpty(goods.getWcatname())){
            attributeContent.setText(goods.getWcatname());
        }else{
            // The row-level listener is attached only when no attribute names exist yet; the
            // content view below always gets one.
            attributeImgLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isReadOnly){
                        if (TextUtils.isEmpty(typeId)){
                            showToast("请先选择商品分类", false);
                        }else{
                            showAttributeDialog(wechatAttributes);
                        }
                    }
                }
            });
        }
        attributeContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isReadOnly){
                    if (TextUtils.isEmpty(typeId)){
                        showToast("请先选择商品分类", false);
                    }else{
                        showAttributeDialog(wechatAttributes);
                    }
                }
            }
        });

        // The help icon works in every mode.
        attributeHelpIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryHint();
            }
        });
    }

    /**
     * Bottom-aligned dialog with fixed help text; its left button only dismisses it.
     */
    private void showCategoryHint(){
        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_add_store_hint_dialog_layout);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView hintContentView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView hintButtonView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);

        hintContentView.setText("若商品有不同的[型号]、[颜色]、[款式]、[尺码]，请点击[>]后点击[+]，添加二级分类。\n如无，可不填写。");

        hintButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Hides the tag row and its divider; showTagDialog writes into views inside that row.
     */
    private void hideOptionalDividers(){
        bottomDivider.setVisibility(View.GONE);
        bottomDividerView.setVisibility(View.GONE);
    }

    /**
     * Builds the custom bottom bar. In edit mode the left button closes the screen and the right
     * one saves; in add mode the left one saves and the right one saves and then opens a new add
     * screen.
     */
    private void initBottomBar() {
        bottomBarView = getActivity().getLayoutInflater().inflate(com.ralrimex.wq.message.R.layout.wc_bottom_button_layout, null);
        bottomLeftButton = (Button) bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_left_btn);
        bottomRightButton = (Button) bottomBarView.findViewById(com.zenralia.phone.R.id.bottom_right_btn);

        bottomLeftButton.setText(com.zenralia.phone.R.string.cancel);
        bottomRightButton.setText(com.ralrimex.wq.message.R.string.done);

        if (!isEditMode) {
            bottomLeftButton.setText(com.ralrimex.wq.message.R.string.done);
            bottomRightButton.setText(com.ralrimex.wq.message.R.string.done_and_add);
        }

        bottomLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing in edit mode discards unsaved changes, since nothing is saved on this
                // path.
                if (isEditMode) {
                    getActivity().finish();
                }
                else {
                    saveGoods(false);
                }
            }
        });

        bottomRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEditMode) {
                    saveGoods(false);
                }
                else {
                    saveGoods(true);
                }
            }
        });

        getBottomBar().setBottomBarStyle(BottomBar.BottomBarStyle.BOTTOM_BAR_CUSTOM_STYLE);
        getBottomBar().setBottomBarCustomView(bottomBarView);
        getBottomBar().show();
    }

    /**
     * validateAndFill must succeed first, since it both checks the form and copies view values
     * into goods. New goods go through addGoods and existing ones through updateGoods, and both
     * paths close the activity with RESULT_OK and the goods in the result on success.
     */
    protected void saveGoods(final boolean addAnother) {
        if (!validateAndFill()) {
            return;
        }

        if (!isEditMode) {
            goods.setCid(company.getCid());
            // Clearing both ids makes the copy get new ids from the server instead of pointing at
            // the source goods.
            if (isCopy) {
                goods.setGoodsid(null);
                goods.setProductid(null);
            }
            addHttpHandler(LogicHttpImpl.create(getActivity()).addGoods(company.getCid(), goods, true, new IInterFace.IGoodsLisenter() {
                @Override
                public void getResult(GoodsBean goodsBean) {
                    if (goodsBean != null) {
                        String gid = goodsBean.getGoodsid();
                        goodsId = gid;
                        goods.setGoodsid(gid);
                        // After a successful add the goods is treated as existing, so a later save
                        // on this instance would update it.
                        isEditMode = true;
                        /** 如果是直接添加到微信，则无需添加分类与客户折扣 */
                        if (!isReadOnly) {
                            /** 新增分类 */
                            if (functionDetailList.size() > 0) {
                                saveFunctionDetails(gid, true);
                            }

                            saveConsumerRebates(gid, true);
                        }
                        // Posts two events with codes 1000 and 1013; the update path below posts
                        // only 1000.
                        EventBus.getDefault().post(new EventBusBean(1000));
                        EventBus.getDefault().post(new EventBusBean(1013));
                        if (addAnother) {
                            // The new add screen is started before this activity finishes, so the
                            // user lands on a fresh form for the same store.
                            NavigateUtil.startGoodsAddActivity(getActivity(), store);
                        }
                        Intent data = new Intent();
                        data.putExtra("goods_bean", goodsBean);
                        getActivity().setResult(getActivity().RESULT_OK, data);
                        getActivity().finish();
                    }
                    else {
                        showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                    }
                }
            }));
        }
        else {
            goods.setCid(company.getCid());
            addHttpHandler(LogicHttpImpl.create(getActivity()).updateGoods(company.getCid(), goods, true, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean b) {
                    // The success path needs both the update result and rebateEnabled; when
                    // rebateEnabled is false the goods update may already be stored while the
                    // screen stays open with the rebate toast.
                    if (b && rebateEnabled) {
                        if (!isReadOnly) {
                            /** 更新商品分类 */
                            saveFunctionDetails(goodsId, false);

                            saveConsumerRebates(goodsId, false);
                        }

                        EventBus.getDefault().post(new EventBusBean(1000));
                        Intent data = new Intent();
                        data.putExtra("goods_bean", goods);
                        getActivity().setResult(getActivity().RESULT_OK, data);
                        getActivity().finish();
                    }
                    else {
                        if (!b) {
                            showToast(com.ralrimex.wq.message.R.string.update_failure, false);
                        }
                        if (!rebateEnabled) {
                            showToast(com.ralrimex.wq.message.R.string.consumer_discount_update_failure, false);
                        }
                    }

                }
            }));
        }
    }

    /**
     * Stamps store, goods and company ids on every detail, then sends the whole list in one insert
     * request; only a failure shows a toast.
     */
    private void saveFunctionDetails(String goodsId, boolean isNewGoods) {
        for (GoodsFunctionDetailsBean fun : functionDetailList) {
            fun.setSid(sid);
            fun.setGoodsid(goodsId);
            fun.setCid(company.getCid());
        }

        LogicHttpImpl.create(getActivity()).insertGoodFunctiondetails(functionDetailList, true,
                new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean b) {
                        if (!b) {
                            showToast(com.ralrimex.wq.message.R.string.functiontype_insert_failure, false);
                        }
                    }
                });
    }

    /** 设置折扣客户 */
    private void saveConsumerRebates(String id, boolean isAdd) {
        // Collects level rebates from rebateMap and per-customer rebates from rebateList into one
        // list, stamped with the goods and store ids; nothing is sent when both are empty.
        List<ConsumerRebateBean> rebates = new ArrayList<ConsumerRebateBean>();
        for (String k : rebateMap.keySet()) {
            ConsumerRebateBean co = rebateMap.get(k);
            co.setGoodsid(id);
            co.setSid(sid);
            rebates.add(co);
        }

        for (ConsumerRebateBean crb : rebateList) {
            crb.setGoodsid(id);
            crb.setSid(sid);
            rebates.add(crb);
        }

        if (rebates.size() == 0) {
            return;
        }

        // New goods, or goods whose rebates came from the default seed in loadCustomerRebates, use
        // the add request; other edits use the update request.
        if (isAdd || customerRebateFromDefault) {
            addHttpHandler(LogicHttpImpl.create(getActivity()).addConsumerRebate(rebates, true, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean b) {
                    if (!b) {
                        showToast(com.ralrimex.wq.message.R.string.consumer_discount_insert_failure, false);
                    }
                }
            }));
        }
        else {
            LogicHttpImpl.create(getActivity()).updateConsumerRebate(rebates, true,
                    new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean b) {
                            if (!b) {
                                showToast(com.ralrimex.wq.message.R.string.consumer_discount_update_failure, false);
                            }
                        }
                    });
        }
    }

    /**
     * Row holder for an attribute in AttributeAdapter: check box, name, price and an edit field;
     * the check box uses radio button drawables for its two states.
     */
    class AttributeViewHolder extends RecyclerView.ViewHolder {
        private CheckBoxEx checkBox;
        private TextView nameView;
        private TextView priceView;
        private EditText attributeEdit;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBoxEx) itemView.findViewById(com.zenralia.phone.R.id.check_box);
            nameView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.name_view);
            priceView = (TextView) itemView.findViewById(com.ralrimex.wq.message.R.id.price_view);
            attributeEdit = (EditText) itemView.findViewById(com.ralrimex.wq.message.R.id.add_attribute_edit);


            checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
            checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
        }

    }

    private LinearLayout optionsLayout;
    private TextView nameLabelView;
    private TextView styleNumberView;
    /**
     * Comma-joined prices in the same order as wcAttributeId, saved as wcatprice.
     */
    private String attributePrices = "";


    /**
     * Checks the form and copies it into goods, returning false at the first failure after a toast
     * or a field error. The copy happens only inside the branch for a chosen type, so a form with
     * no type chosen fails with the final toast.
     */
    protected boolean validateAndFill() {
        if(TextUtils.isEmpty(goods.getSid())) {
            showToast(com.ralrimex.wq.message.R.string.choice_store_hint, false);
            return false;
        }

        if(TextUtils.isEmpty(goodsNameEdit.getText().toString())) {
            goodsNameEdit.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.please_input_goods_name));
            showToast(com.ralrimex.wq.message.R.string.please_input_goods_name, false);
            return false;
        }

        //必须要选择图片
        if(isReadOnly && (attributeNames2 == null || attributeNames2.size() == 0)) {
            showToast("请选择商品图片", false);
            return false;
        }

        if(TextUtils.isEmpty(goods.getUnitprice())) {
            priceLabelView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
            showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_price, false);
            return false;
        }



        //安全库存
        if(!isReadOnly && TextUtils.isEmpty(safeStockEdit.getText().toString())) {
            safeStockEdit.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
            showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_stock, false);
            return false;
        }
        //商品类型

        if(!typeView.getText().toString().equals("+") && !TextUtils.isEmpty(typeView.getText().toString())) {
            //功能
            if((isReadOnly && TextUtils.isEmpty(goods.getFunctions())) ||
                    (!isReadOnly && (functionDetailList == null || functionDetailList.size() == 0))) {
                showToast("请输入功能分类", false);
                return false;
            }
            // Holders of authority 307 must enter a purchase price of at least 0; without that
            // authority the cost row is hidden and no purchase price is required.
            if(AuthorityManager.getInstance().getMyAuthorityBean(307) != null) {
                //进货价格
                if(TextUtils.isEmpty(goods.getPurchaseprice())) {
                    purchasePriceView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                    return false;
                }
                if(Float.valueOf(goods.getPurchaseprice()) < 0) {
                    purchasePriceView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_err1));
                    return false;
                }
            }

            goods.setSid(sid);
            goods.setClassName("Goods");

            String goodsName = goodsNameEdit.getText().toString();
            goods.setName(goodsName);

            // Specifications are four comma-joined values: first value, main unit hint, second
            // value, second unit hint. Values A, B, C and D give "A,B,C,D", and fillSpecViews
            // reads back pieces 0, 2 and 3.
            String opt = attributeTitle.getText().toString() + "," + brandValueView.getText().toString() + "," + styleNumberView.getText().toString()
                    + "," + serviceHintView.getText().toString();
            goods.setSpecifications(opt);


            String unitPrice = goods.getUnitprice();
            goods.setUnitprice(unitPrice);

            String purchasePrice = goods.getPurchaseprice();
            goods.setPurchaseprice(purchasePrice);


            // The stored typeid is replaced only when a goods type was picked in this session or
            // came from the arguments.
            if(goodsTypeId2 != 0) {
                goods.setTypeid(goodsTypeId2);
            }

            // Copies the wechat type, attribute and tag selections kept in fields into goods.
            goods.setWctypeid(typeId);
            goods.setWctpname(selectedCategoryName);
            goods.setWcattributeid(wcAttributeId);
            goods.setWcatname(attributeNames);
            goods.setWcatprice(attributePrices);
            goods.setWctagid(attributeIdsText);
            goods.setWctgname(tagIdsText);
            goods.setTypename(typeView.getText().toString());

            // Commission values are copied from their view texts, which the commission dialogs
            // keep in step with goods.
            String commiss = commissionAmountText.getText().toString();
            goods.setCommissions(commiss);
            String commissionScale = codeValueView.getText().toString();//佣金比例
            goods.setCommissionscale(commissionScale);

            String h_commiss = hCommissionView.getText().toString();
            goods.setHcommissions(h_commiss);
            String h_commissionSacle = hCommissionScaleView.getText().toString();
            goods.setHcommissionscale(h_commissionSacle);

            String producer = producerEdit.getText().toString();
            goods.setProducer(producer);
            // A new goods gets the current time in milliseconds as its identifier; edits keep the
            // existing one.
            if(!isEditMode) {
                String identifier = String.valueOf(System.currentTimeMillis());
                goods.setIdentifier(identifier);
            }
            String descript = descriptionEdit.getText().toString();
            goods.setDescription(descript);


            // Photo urls are saved comma-joined in list order, for example [a, b] gives "a,b".
            String payIdnetifier = StringUtil.join(",", attributeNames2);
            goods.setPhotos(payIdnetifier);

            //商品条码
            String barCode = barCodeEdit.getText().toString();
            goods.setBarcode(barCode);

            //库存数量
            String stockSize = stockEdit.getText().toString();
            // An empty stock field counts as 1.
            if(TextUtils.isEmpty(stockSize)){
                stockSize = "1";
            }

            // isReadOnly mode sets stock 1 only for new goods and leaves it untouched on edits;
            // the other mode parses the field.
            if(isReadOnly && !isEditMode) {
                goods.setStocksize(1);
            } else if(!isReadOnly) {
                goods.setStocksize(Integer.valueOf(stockSize));
            }

            //上下架
            if(isReadOnly && !isEditMode) {
                goods.setEnabled("1");
                goods.setIntegralisuse("0");
            } else if(!isReadOnly) {
                goods.setEnabled(enabledSwitch.isChecked() ? "1" : "0");
                goods.setIntegralisuse(enabledSwitch.isChecked() ? "0" : "1");
            }
            /***库存下限**/
            String safeStockText=safeStockEdit.getText().toString();
            if(isReadOnly && !isEditMode) {
                goods.setStocklesslimit(1);
            }else if(!isReadOnly && !TextUtils.isEmpty(safeStockText)){
                goods.setStocklesslimit(Integer.valueOf(safeStockText));
            }


            // Rebate is always stored as 10, whatever the per-customer rebates say.
            goods.setRebate(10);//折扣

            // remindSet is null unless refreshRemindSetting created or loaded one.
            goods.setGcRemindSet(remindSet);

            // For the excluded tag text, the points value on goods is left as it was.
            if(!TextUtils.isEmpty(tagIdsText) && tagIdsText.equals("积分兑换"))
            {

            } else {
                String integral = integralEdit.getText().toString();
                if(TextUtils.isEmpty(integral)) {
                    integral = "0";
                }
                //不为积分兑换
                goods.setIntegral(integral);
            }

            return true;
        }
        showToast(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.please_select_good_type), false);
        return false;
    }

    /**
     * Uses the first warehouse of the store as the default warehouse id and shows its name; no
     * request is sent while sid is empty.
     */
    private void loadWarehouse() {
        // The row is hidden in isReadOnly mode, but the default warehouse is still looked up and
        // set on goods.
        if(isReadOnly) {
            warehouseLayout.setVisibility(View.GONE);
            warehouseDivider.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(sid)) {
            LogicHttpImpl.create(getActivity()).queryAllWarehouse(null,
                    sid, null, false, new IInterFace.QueryAllWarehouseLisenter() {

                        @Override
                        public void getResult(List<WarehouseBean> list) {

                            if(null != list && list.size() > 0) {
                                if(goods != null) {
                                    goods.setDeProtId(list.get(0).getDid());
                                }

                                if(warehouseAddText != null) {
                                    warehouseAddText.setText(list.get(0).getName());
                                }
                            }
                        }
                    });
        }
    }

    private void fillBarcode() {
        if(!TextUtils.isEmpty(goods.getBarcode())) {
            barCodeEdit.setText(goods.getBarcode());
        }
    }

    /**
     * Shows the starred name label and the current name.
     */
    private void initNameField() {
        String hinit = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" +
                ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.goods_is_name);
        nameLabelView.setText(Html.fromHtml(hinit));

        if(!TextUtils.isEmpty(goods.getName())) {
            goodsNameEdit.setText(goods.getName());
        }

        // The keyboard opens automatically only for new, non-copy goods in isReadOnly mode; the
        // 100 ms delay lets the view attach before focus is requested.
        if(!isEditMode && !isCopy && isReadOnly) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    getBaseActivity().showInputMethod(goodsNameEdit);
                }
            }, 100);
        }
    }

    /**
     * Sets up photos in one of two modes. isReadOnly mode keeps a single image with its own delete
     * button; the other mode shows a grid with add, remove and preview, filled from goods photos.
     */
    private void initPhotoSection() {
        if(isReadOnly) {
            String hint = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>图片";
            goodsStarImage.setText(Html.fromHtml(hint));

            headImageView.getHeadTextView().setVisibility(View.GONE);
            headImageView.getBottomLineView().setVisibility(View.GONE);

            headImageView.setSingleMode(true);
            headImageView.getMidLineView().setVisibility(View.GONE);
            headImageView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceImageUtil.getInstance().takePhoto(getActivity());
                }
            });

            headImageView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceImageUtil.getInstance().takePickture(getActivity());
                }
            });


            headImageView.getSingleImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The preview opens at index 0 with the current url list.
                    NavigateUtil.startMsgDetailImageActivity(getActivity(), attributeNames2, 0, false);
                }
            });

            headImageView.getSingleDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deleting empties the list, so validateAndFill will ask for an image again.
                    attributeNames2.clear();

                    headImageView.setSinglePath(null);
                }
            });

            // Only the first url of the comma-joined photos is kept in single mode: "a,b" keeps a.
            String payIdentifier = goods.getPhotos();
            String[] strs = null;
            if(!TextUtils.isEmpty(payIdentifier)) {
                strs = payIdentifier.split(",");
            }
            //图片
            attributeNames2 = new ArrayList<>();
            if(strs != null && strs.length > 0) {
                attributeNames2.add(strs[0]);
                headImageView.setSinglePath(strs[0]);
            }
        } else {

            headImageView.getHeadTextView().setVisibility(View.GONE);
            headImageView.getBottomLineView().setVisibility(View.GONE);

            //选择图片
            headImageView.setPicktureMode(true);

            headImageView.getMidLineView().setVisibility(View.GONE);
            headImageView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceImageUtil.getInstance().takePhoto(getActivity());
                }
            });

            headImageView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChoiceImageUtil.getInstance().takePickture(getActivity());
                }
            });

            // Grid entries built from goods photos; setData at the end of this method receives
            // them.
            final ArrayList<ItemBean> items = new ArrayList<>();
            headImageView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    NavigateUtil.startMsgDetailImageActivity(getActivity(), attributeNames2, position, false);
                }

                @Override
                public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean item) {
                    if(null != item) {
                        // The adapter entry and the url are removed together, and the url is
                        // removed by value, so of two equal urls only the first goes.
                        adapter.remove(position);

                        String path = (String) item.object;
                        attributeNames2.remove(path);
                    }
                }

                @Override
                public void addItemClick() {
                    // The add cell starts the image choice flow; the chosen image comes back
                    // through onActivityResult, is cropped, uploaded and appended to
                    // attributeNames2.
                    ChoiceImageUtil.getInstance().init(getActivity());
                }
            });

            String payIdentifier = goods.getPhotos();
            String[] strs = null;
            if(!TextUtils.isEmpty(payIdentifier)) {
                strs = payIdentifier.split(",");
            }

            // Empty pieces are skipped, so "a,,b" yields two photos.
            attributeNames2 = new ArrayList<>();
            if(strs != null && strs.length > 0) {
                for(String url : strs) {
                    if(!TextUtils.isEmpty(url)) {
                        attributeNames2.add(url);

                        ItemBean item = new ItemBean();
                        item.url = url;
                        item.object = url;
                        items.add(item);
                    }
                }
            }

            headImageView.setData(items, 4, true);
        }
    }

    /**
     * Shows the starred function label and the current functions, then binds both taps to the
     * function type screen with request code 1004.
     */
    private void initFunctionSection() {
        String hinit = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" +
                ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.function_star);
        functionLabel.setText(Html.fromHtml(hinit));
        if(isReadOnly) {
            if(!TextUtils.isEmpty(goods.getFunctions())) {
                // The count comes from splitting the functions string on commas: "【A】,【B】" counts
                // 2.
                String hint1 = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.function_hints, goods.getFunctions().split(",").length)//选择的功能个数
                        + "<br/><font color='" + Color.parseColor("#FF39b4de") + "'>"//高亮显示的功能描述
                        + goods.getFunctions() + "</font>";
                functionText.setText(Html.fromHtml(hint1));

                functionText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
        } else {
            if(functionDetailList != null && functionDetailList.size() > 0) {
                String hint1 = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.function_hints, functionDetailList.size())//选择的功能个数
                        + "<br/><font color='" + Color.parseColor("#FF39b4de") + "'>"//高亮显示的功能描述
                        + goods.getFunctions() + "</font>";
                functionText.setText(Html.fromHtml(hint1));

                functionText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            }
            // For goods with an id, the server list replaces functionDetailList and the text; an
            // empty result shows "+" in orange.
            if(!TextUtils.isEmpty(goods.getGoodsid())) {
                LogicHttpImpl.create(getActivity()).selectGoodFunctiondetails(company.getCid(), sid, goods.getGoodsid(), false, new IInterFace.ISelectGoodsFunctionDetailsLisenter() {
                    @Override
                    public void getResult(List<GoodsFunctionDetailsBean> list) {
                        if(null != list && list.size() > 0) {
                            StringBuffer s = new StringBuffer();
                            boolean isFirst = true;
                            for(GoodsFunctionDetailsBean item : list) {
                                if(isFirst) {
                                    isFirst = false;
                                } else {
                                    s.append(",");
                                }
                                s.append("【" + item.getFunctiontypename() + "】");

                            }

                            functionDetailList = list;

                            String hint1 = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.function_hints, list.size())
                                    + "<br/><font color='" + Color.parseColor("#FF39b4de") + "'>"
                                    + s.toString() + "</font>";
                            functionText.setText(Html.fromHtml(hint1));

                            functionText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                        } else {
                            functionText.setText("+");
                            functionText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                        }
                    }
                });
            }
        }

        functionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(),
                        1004, company.getCid(), sid);
            }
        });

        functionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(),
                        1004, company.getCid(), sid);
            }
        });
    }

    /**
     * Shows the starred type label and wires the type pickers. isReadOnly mode picks from
     * wechatTypes; the other mode picks from goodsTypes. Taps load the list first when it is
     * empty, and both lists are cleared here so a second call starts fresh.
     */
    private void initTypeSection() {
        String hinit = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" +
                "商品分类";
        typeLabelView.setText(Html.fromHtml(hinit));

        goodsTypes = new ArrayList<>();
        wechatTypes = new ArrayList<>();
        if(isReadOnly) {//只选择微信分类
            // An existing wechat type name also restores typeId, so the attribute dialog can open
            // at once.
            if(!TextUtils.isEmpty(goods.getWctpname())) {
                typeId = goods.getWctypeid();
                selectedCategoryName = goods.getWctpname();
                typeView.setText(goods.getWctpname());
            } else {
                attributeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null == wechatTypes || wechatTypes.size() == 0) {
                            loadWechatTypes(true);
                        } else {
                            showWeChatGoodsTypeDialog(wechatTypes);
                        }
                    }
                });
            }

            typeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null == wechatTypes || wechatTypes.size() == 0) {
                        loadWechatTypes(true);
                    } else {
                        showWeChatGoodsTypeDialog(wechatTypes);
                    }
                }
            });

            // Preloads the list without showing it, so a later tap can open the dialog at once.
            loadWechatTypes(false);
        } else {

            if(!TextUtils.isEmpty(goods.getTypename())) {
                typeView.setText(goods.getTypename());
            } else {
                attributeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null == goodsTypes || goodsTypes.size() == 0) {
                            loadGoodsTypes(true);
                        } else {
                            showGoodsTypeDialog(goodsTypes);
                        }
                    }
                });
            }

            typeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(null == goodsTypes || goodsTypes.size() == 0) {
                        loadGoodsTypes(true);
                    } else {
                        showGoodsTypeDialog(goodsTypes);
                    }
                }
            });

            loadGoodsTypes(false);

            // Argument values preselect the type: goodsTypeId "12" sets goodsTypeId2 to 12 and
            // shows goodsTypeName.
            if(!TextUtils.isEmpty(goodsTypeId)) {
                goodsTypeId2 = (Integer.valueOf(goodsTypeId));

                typeView.setText(goodsTypeName);
                typeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            }
        }
    }
    private LinearLayout extraLayout;
    private String tagName;//选中的标签名称

    /**
     * 展示微信商品类型
     */
    private void showWeChatGoodsTypeDialog(List<WeChatGoodsTypes> typeBeens) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        final int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        final int screenHeight = CustomViewUtil.getScreenHeight(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, screenHeight / 2);
        params.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getActivity()
                        .getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 找到flowView
        final FlowLayout flowLayout = (FlowLayout) dialog
                .findViewById(com.zenralia.phone.R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int textMargin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params1.topMargin = textMargin;
        params1.bottomMargin = textMargin;
        params1.leftMargin = textMargin;
        params1.rightMargin = textMargin;
        // With a null list the dialog is built but not shown.
        if (typeBeens == null) {
            return;
        }

        for (final WeChatGoodsTypes goodsTypeBean2 : typeBeens) {
            final SingleCheckView view = new SingleCheckView(getActivity());
            // 将名称添加进去
            view.getTitleTextView().setText(goodsTypeBean2.getName());
            view.getTitleTextView().setTextColor(
                    getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(view, params1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every chip is reset first, so at most one stays checked.
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(
                                    getResources().getColor(
                                            com.zenralia.phone.R.color.font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // 如果选择了其他按钮.显示对话框
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(
                            goodsTypeBean2.getName())) {
                        showAddItemDialog(3);
                    } else {
                        // 改变文字颜色
                        view.getTitleTextView().setTextColor(
                                getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        view.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        // The dialog's own chip state is discarded on dismiss; the choice lives on
                        // in typeView, typeId and selectedCategoryName.
                        typeView.setText(view.getTitleTextView().getText());
                        typeId = goodsTypeBean2.getId();
                        selectedCategoryName = goodsTypeBean2.getName();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 展示微信商品属性
     */
    private void showAttributeDialog(
            List<WeChatGoodsAttributes> attributesBeanList) {
        if (dialog != null) {
            dialog.dismiss();
        }
        final AttributeAdapter adapter = new AttributeAdapter();
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_choice_wc_attribute_dialog_layout);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        final int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getActivity()
                        .getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);

        if (attributesBeanList == null) {
            // With a null list the dialog is built but not shown.
            return;
        }

        TextView grnChangeDialogLeft = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView grnChangeDialogRight = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        final RecyclerView rvGoodsAttribute = (RecyclerView) dialog.findViewById(com.zenralia.phone.R.id.recycler_view);

        layoutManager = new LinearLayoutManager(getActivity());
        rvGoodsAttribute.setLayoutManager(layoutManager);
        rvGoodsAttribute.setAdapter(adapter);
        // 取消: 移除wechatAttributes中新增的项
        grnChangeDialogLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stepping k back after each removal keeps the loop from skipping the element that
                // shifts into the freed index.
                for (int k = 0; k < wechatAttributes.size(); k++) {
                    if (wechatAttributes.get(k).isAdd()) {
                        wechatAttributes.remove(k);
                        k--;
                    }
                }
                dialog.dismiss();
            }
        });
        // 添加确定(修改wechatAttributes)-回填
        grnChangeDialogRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The joined strings are rebuilt from scratch on every confirm.
                wcAttributeId = "";
                attributeNames = "";
                attributePrices = "";
                final List<WeChatGoodsAttributes> list = adapter
                        .getSelectedAttributes();
                List<WeChatGoodsAttributes> tempList = new ArrayList<>();
                // Filled new rows move into tempList for the insert request; a selected new row
                // missing its name or price stops the confirm with a toast and leaves the dialog
                // open.
                for (int i = 0; i < list.size(); i++) {
                    WeChatGoodsAttributes wechatAttributes = list.get(i);
                    // 新增且已填写的项移到tempList, 稍后通过接口提交
                    if (wechatAttributes.isAdd()
                            && !TextUtils.isEmpty(wechatAttributes.getName())&&!TextUtils.isEmpty(wechatAttributes.getPrice())) {
                        tempList.add(wechatAttributes);
                        list.remove(i);
                        i--;
                        //添加属性为空时提示用户
                    } else if (wechatAttributes.isAdd() && (TextUtils.isEmpty(wechatAttributes.getName())||TextUtils.isEmpty(wechatAttributes.getPrice()))){
                        showToast("有已选择的新增项未填写", false);
                        return;
                    }
                }
                if (tempList.size() > 0) {
                    // After the insert, attributes and types are reloaded and the returned rows,
                    // which carry server ids, are added to the selection before the strings are
                    // joined.
                    LogicHttpImpl.create(getActivity()).insertWechatGoodsAttributes(tempList, true, new IInterFace.IGetWechatGoodsAttributesLisenter() {
                        @Override
                        public void getResult(List<WeChatGoodsAttributes> list2) {
                            if (list2 != null) {
                                loadWechatAttributes(false);
                                loadWechatTypes(false);
                                list.addAll(list2);
                                for (WeChatGoodsAttributes wechatAttributes : list) {
                                    //如果不是最后一个项,拼接一个','
                                    if (list.indexOf(wechatAttributes) < list.size() - 1) {
                                        wcAttributeId += wechatAttributes.getId() + ",";
                                        attributeNames += wechatAttributes.getName() + ",";
                                        attributePrices += wechatAttributes.getPrice() + ",";
                                    } else {
                                        wcAttributeId += wechatAttributes.getId();
                                        attributeNames += wechatAttributes.getName();
                                        attributePrices += wechatAttributes.getPrice();
                                    }
                                }
                                attributeContent.setText(attributeNames);
                                list.size();
                                dialog.dismiss();
                            } else {
                                showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                            }
                        }
                    });
                } else {
                    // With nothing new to save, unsaved added rows are removed from
                    // wechatAttributes before joining.
                    for (int k = 0; k < wechatAttributes.size(); k++) {
                        if (wechatAttributes.get(k).isAdd()) {
                            wechatAttributes.remove(k);
                            k--;
                        }
                    }
                    for (WeChatGoodsAttributes attributesBean : list) {
                        if (list.indexOf(attributesBean) < list.size() - 1) {
                            wcAttributeId += attributesBean.getId() + ",";
                            attributeNames += attributesBean.getName() + ",";
                            attributePrices += attributesBean.getPrice() + ",";
                        } else {
                            wcAttributeId += attributesBean.getId();
                            attributeNames += attributesBean.getName();
                            attributePrices += attributesBean.getPrice();
                        }
                    }
                    attributeContent.setText(attributeNames);
                    list.size();
                    dialog.dismiss();
                }
            }
        });

        adapter.setAttributes(attributesBeanList);
        dialog.show();
    }

    /**
     * 选择标签对话框
     */
    private void showTagDialog(List<WeChatGoodsTags> list) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        final int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getActivity()
                        .getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int textMargin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params1.topMargin = textMargin;
        params1.bottomMargin = textMargin;
        params1.leftMargin = textMargin;
        params1.rightMargin = textMargin;

        if (list == null) {
            return;
        }

        for (final WeChatGoodsTags tagsBean : list) {
            final SingleCheckView view = new SingleCheckView(getActivity());
            // 将标签名称添加进去
            view.getTitleTextView().setText(tagsBean.getName());
            view.getTitleTextView().setTextColor(
                    getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(view, params1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(
                                    getResources().getColor(
                                            com.zenralia.phone.R.color.font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // 如果选择了其他按钮.显示对话框
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(
                            tagsBean.getName())) {
                        showAddItemDialog(2);
                    } else {
                        // 改变文字颜色
                        view.getTitleTextView().setTextColor(
                                getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        view.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        priceHintView.setText(view.getTitleTextView()
                                .getText());
                        // The tag id goes into tagIdsText and the name into tagName;
                        // validateAndFill reads tagIdsText.
                        tagIdsText = tagsBean.getId();
                        tagName = tagsBean.getName();
                        ViewUtil.show(priceHintView);
                        ViewUtil.hide(specLayout);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * 选择商品类型
     */
    private void showGoodsTypeDialog(List<GoodsTypeBean> list) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);
        final LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        final int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(
                0,
                0,
                0,
                CustomViewUtil.computeDimension(getActivity()
                        .getApplicationContext(), 80));
        layout.setLayoutParams(params);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // 找到flowView
        final FlowLayout flowLayout = (FlowLayout) dialog
                .findViewById(com.zenralia.phone.R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams params1 = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int textMargin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params1.topMargin = textMargin;
        params1.bottomMargin = textMargin;
        params1.leftMargin = textMargin;
        params1.rightMargin = textMargin;
        if (list == null) {
            return;
        }
        for (final GoodsTypeBean goodsTypeBean : list) {
            final SingleCheckView view = new SingleCheckView(getActivity());
            // 将商品名称添加进去
            view.getTitleTextView().setText(goodsTypeBean.getName());
            view.getTitleTextView().setTextColor(
                    getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(view, params1);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = flowLayout.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView checkView = (SingleCheckView) childAt;
                            checkView.getTitleTextView().setTextColor(
                                    getResources().getColor(
                                            com.zenralia.phone.R.color.font_color_D));
                            checkView.getCheckBoxEx().setChecked(false);
                        }
                    }
                    // 如果选择了其他按钮.显示对话框
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(
                            goodsTypeBean.getName())) {
                        showAddItemDialog(0);
                    } else {
                        // 改变文字颜色
                        view.getTitleTextView().setTextColor(
                                getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        view.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        typeView.setText(view.getTitleTextView().getText());
                        goodsTypeId2 = goodsTypeBean.getId();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Fills the specification and unit views from goods. The string is split only when it contains
     * a comma that is neither first nor last: "1,a,2,b" puts 1, 2 and b into the first, third and
     * fourth views.
     */
    private void fillSpecViews() {
        // 填充规格
        if (!TextUtils.isEmpty(goods.getSpecifications())&&goods.getSpecifications().indexOf(",") > 0
                && goods.getSpecifications().indexOf(",") != goods.getSpecifications().length() - 1) {
            String[] spec = goods.getSpecifications().split(",");
            attributeTitle.setText(spec[0]);
            purchasePriceView.setText(spec[2]);
            serviceHintView.setText(spec[3]);
        }
        // 这是编辑时候那个单位
        if (!TextUtils.isEmpty(goods.getUnit())) {
            // The main unit hint comes from goods unit or, when that is empty, from the first
            // preset unit.
            String unit = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s,
                    goods.getUnit());
            brandValueView.setText(unit);
        } else {
            String unit = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s,
                    unitArray[0]);
            brandValueView.setText(unit);
        }
        // The second unit hint defaults to the sixth preset unit.
        if (TextUtils.isEmpty(serviceHintView.getText().toString())) {
            String unit = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s,
                    unitArray[5]);
            serviceHintView.setText(unit);
        }
        if (TextUtils.isEmpty(attributeTitle.getText().toString())) {
            attributeTitle.setText("1");
        }
        if (TextUtils.isEmpty(purchasePriceView.getText().toString())) {
            purchasePriceView.setText("1");
        }
        // Both unit rows load the unit list first; 0 targets the main unit and 1 the second unit.
        brandLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomersAndBind(0);
            }
        });
        attributesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadCustomersAndBind(1);
            }
        });
        // Type 3 of showNumberInputDialog only copies the typed number into the view; it is read
        // back when validateAndFill builds the specifications string.
        attributeTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(attributeTitle, 3);
            }
        });
        purchasePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(purchasePriceView, 3);
            }
        });
    }
    private TextView titleView;
    private LinearLayout contentLayout;


    {
        unitArray = ResourceUtil.getStringArrayById(com.ralrimex.wq.message.R.array.goods_unit);
    }

    /**
     * Bottom dialog with one text field for a new name. On confirm, flag 0 adds a goods type, 2 a
     * wechat tag and 3 a wechat type, each followed by a reload that reopens its picker; flag 1
     * only adds a second price field to the layout.
     */
    private void showAddItemDialog(final int flag) {
        final Dialog addDialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        addDialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_others_dialog_layout);

        TextView title = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) addDialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(layoutParams);

        Window window = addDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final EditText text = (EditText) addDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView cancel = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView confirm = (TextView) addDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        text.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_type));
        text.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

        Editable text2 = text.getText();


        if (flag == 1) {//商品价格
            View secondLayout = addDialog.findViewById(com.ralrimex.wq.message.R.id.second_layout);
            secondLayout.setVisibility(View.VISIBLE);

            EditText secondEdit = (EditText) addDialog.findViewById(com.ralrimex.wq.message.R.id.second_edit);
            secondEdit.setHint("请输入价格");
            secondEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }

        // Moves the cursor to the end of any existing text.
        Selection.setSelection(text2, text2.length());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name shows a toast and keeps the dialog open.
                if (TextUtils.isEmpty(text.getText().toString())) {
                    Toast.makeText(getActivity(), com.ralrimex.wq.message.R.string.input_empty, Toast.LENGTH_SHORT).show();
                } else {
                    final String name = text.getText().toString();
                    if (flag == 0) {
                        LogicHttpImpl.create(getActivity()).insertGoodsType(company.getCid(), name, false,
                                new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean success) {
                                        if (success) {
                                            //刷新
                                            loadGoodsTypes(true);
                                            addDialog.dismiss();
                                        } else {
                                            showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                                        }
                                    }
                                });
                    } else if (flag == 1) {

                    } else if (flag == 2) {
                        WeChatGoodsTags tags = new WeChatGoodsTags();
                        tags.setName(name);
                        tags.setCid(company.getCid());
                        tags.setSid(sid);

                        LogicHttpImpl.create(getActivity()).insertWechatGoodsTags(tags, true,
                                new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean success) {
                                        if (success) {
                                            loadWechatTags(true);
                                            addDialog.dismiss();
                                        } else {
                                            showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                                        }
                                    }
                                });
                    } else if (flag == 3) {
                        WeChatGoodsTypes wcgt = new WeChatGoodsTypes();
                        wcgt.setName(name);
                        wcgt.setRemark(name);
                        wcgt.setCid(company.getCid());
                        wcgt.setSid(sid);

                        LogicHttpImpl.create(getActivity()).insertWechatGoodsTypes(wcgt, true,
                                new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean success) {
                                        if (success) {
                                            loadWechatTypes(true);
                                            addDialog.dismiss();
                                        } else {
                                            showToast(com.ralrimex.wq.message.R.string.add_failure, false);
                                        }
                                    }
                                });
                    }

                }
            }
        });

        // The keyboard is hidden on dismiss and shown 300 ms after the dialog appears, once the
        // field can take focus; the other input dialogs use the same pair.
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), text);
            }
        });

        addDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                text.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), text);
                    }
                }, 300);
            }
        });

        addDialog.show();
    }


    /**
     * Shows the starred cost label, the formatted purchase price and the "/unit" suffix, and binds
     * the cost row to the unit picker and the purchase price input. Without authority 307 the cost
     * row and its line are hidden.
     */
    private void refreshPriceAndUnit() {
        String data = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>"
                + ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.cost_star);
        costStarView.setText(Html.fromHtml(data));

        //权限-成本
        if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
            ViewUtil.hide(attributeLayout);
            ViewUtil.hide(costLine);
        }

        if (!TextUtils.isEmpty(goods.getPurchaseprice())) {
            // Purchase price is formatted through NumberUtil.numBerUnit; empty prices show "0".
            labelView.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getPurchaseprice())));
        } else {
            labelView.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, "0"));
        }

        if (!TextUtils.isEmpty(goods.getUnit())) {
            String sizeCompany = "<font color='" + ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y) + "'>/</font>"
                    + goods.getUnit();
            purchasePriceCompanyText.setText(Html.fromHtml(sizeCompany));
        } else {
            String unitCompany = unitArray[0];
            String sizeCompany = "<font color='" + ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y) + "'>/</font>"
                    + unitCompany;
            purchasePriceCompanyText.setText(Html.fromHtml(sizeCompany));
        }


        attributeContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomersAndBind(0);
            }
        });

        labelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(labelView, 0);
            }
        });

    }

    /**
     * Shows unit choices as single-check chips; the list object gains an "other" entry whose id is
     * the list size, for example 3 for a list of three. Flag 0 updates goods unit and every unit
     * view; flag 1 updates only the second unit hint.
     */
    private void showUnitDialog(List<SingleBean> list, final int flag) {
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int computeDimension = CustomViewUtil.computeDimension(getActivity(), 8);
        params.topMargin = computeDimension;
        params.bottomMargin = computeDimension;
        params.leftMargin = computeDimension;
        params.rightMargin = computeDimension;

        // With a null list the dialog is built but not shown.
        if (list == null) return;

        SingleBean singleBean2 = new SingleBean();
        singleBean2.setId(list.size());
        singleBean2.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
        list.add(singleBean2);
        for (final SingleBean item : list) {
            Log.d("SingleBean", item.getName());
            final SingleCheckView bodyCheckView = new SingleCheckView(getActivity());
            bodyCheckView.getTitleTextView().setText(item.getName());
            bodyCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(bodyCheckView, params);

            bodyCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView childAt2 = (SingleCheckView) childAt;
                            childAt2.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            childAt2.getCheckBoxEx().setChecked(false);
                        }
                    }

                    // The "other" entry is matched by its text and opens a free-text unit dialog
                    // for the same flag.
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(item.getName())) {
                        showCustomInputDialog(flag);
                    } else {
                        bodyCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        bodyCheckView.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        String unit = bodyCheckView.getTitleTextView().getText().toString();
                        String unitHint = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s, unit);
                        if (flag == 0) {
                            goods.setUnit(unit);//商品单位
                            brandValueView.setText(unitHint);
                            // The hint is formatted with unit_hint_s here, whereas
                            // showSimpleUnitDialog uses unit_hint for the same views.
                            purchasePriceCompanyText.setText(unitHint);
                            unitHintView3.setText(unitHint);
                            sizeCompanyText.setText(unit);
                            safeStockUnitText.setText(unit);
                        } else if (flag == 1) {
                            serviceHintView.setText(unitHint);
                        }
                        dialog.dismiss();
                    }
                }
            });

        }
        dialog.show();
    }

    /**
     * Unit picker used by the stock and safe stock rows: it updates goods unit and the price,
     * stock and safe stock unit views but not brandValueView; its "other" entry opens
     * showOthersDialog.
     */
    private void showSimpleUnitDialog(List<SingleBean> list) {
        if (dialog != null) dialog.dismiss();
        dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_dialog_layout);

        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int computeDimension = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params.topMargin = computeDimension;
        params.bottomMargin = computeDimension;
        params.leftMargin = computeDimension;
        params.rightMargin = computeDimension;

        if (list == null) return;

        SingleBean singleBean2 = new SingleBean();
        singleBean2.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
        list.add(singleBean2);
        for (final SingleBean item : list) {
            final SingleCheckView bodyCheckView = new SingleCheckView(getActivity());
            bodyCheckView.getTitleTextView().setText(item.getName());
            bodyCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(bodyCheckView, params);

            bodyCheckView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View childAt = flowLayout.getChildAt(i);
                        if (childAt instanceof SingleCheckView) {
                            SingleCheckView childAt2 = (SingleCheckView) childAt;
                            childAt2.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            childAt2.getCheckBoxEx().setChecked(false);
                        }
                    }

                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(item.getName())) {
                        showOthersDialog();
                    } else {
                        bodyCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        bodyCheckView.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        String unit = bodyCheckView.getTitleTextView().getText().toString();
                        String unitHint = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint, unit);
                        goods.setUnit(unit);//商品单位
                        purchasePriceCompanyText.setText(unitHint);
                        unitHintView3.setText(unitHint);
                        sizeCompanyText.setText(unit);
                        safeStockUnitText.setText(unit);
                        dialog.dismiss();
                    }
                }
            });

        }
        dialog.show();
    }

    /**
     * Free-text unit dialog opened from showUnitDialog; it closes the shared dialog first and uses
     * its own local dialog2, which addUnitAndUpdate dismisses once the unit is saved.
     */
    private void showCustomInputDialog(final int flag) {
        if (dialog != null) dialog.dismiss();
        final Dialog dialog2 = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog2.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_others_dialog_layout);

        TextView title = (TextView) dialog2.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);

        LinearLayout linearLayout = (LinearLayout) dialog2.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        linearLayout.setLayoutParams(layoutParams);

        Window window = dialog2.getWindow();
        window.setGravity(Gravity.BOTTOM);

        final EditText text = (EditText) dialog2.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView cancel = (TextView) dialog2.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView confirm = (TextView) dialog2.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);

        text.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_until));
        text.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));

        Editable text2 = text.getText();
        Selection.setSelection(text2, text2.length());

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog2.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty entry only marks the field with an error; nothing is sent.
                if (TextUtils.isEmpty(text.getText().toString())) {
                    text.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                } else {
                    String name = text.getText().toString();
                    addUnitAndUpdate(name, dialog2, flag);
                }
            }
        });

        dialog2.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), text);
            }
        });

        dialog2.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                text.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), text);
                    }
                }, 300);
            }
        });
        dialog2.show();
    }

    private TextView goodsCodeView, nameView;

    /**
     * Free-text unit dialog opened from showSimpleUnitDialog. It reuses the shared dialog field,
     * which is why addUnit dismisses that field rather than a local dialog.
     */
    private void showOthersDialog(){
        if(dialog != null) dialog.dismiss();
        dialog = new Dialog(getActivity(),com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_goods_add_others_dialog_layout);
        TextView title = (TextView)dialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        final LinearLayout contentLayout = (LinearLayout)dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        contentLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final EditText inputEdit = (EditText)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        final TextView leftBtn = (TextView)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView rightBtn = (TextView)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        inputEdit.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_until));
        inputEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        final Editable editable = inputEdit.getText();
        Selection.setSelection(editable, editable.length());
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(inputEdit.getText().toString())) {
                    showToast(com.ralrimex.wq.message.R.string.input_empty, false);
                    inputEdit.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                }else {
                    String unit = inputEdit.getText().toString();
                    addUnit(unit, dialog);
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(),inputEdit);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {// 监听dialog显示
            @Override
            public void onShow(DialogInterface dialog) {
                inputEdit.postDelayed(new Runnable() {//dialog的edittext 显示软键盘
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),inputEdit);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Shows the starred price title, the formatted sale price and the "/unit" suffix. When goods
     * has no unit it stores the first preset unit on goods, so later saves always carry a unit.
     */
    private void bindPriceViews() {
        //价格
        StringBuilder builder = new StringBuilder();
        builder.append("<font color='").append(Color.parseColor("#FFFF3824")).append("'>*</font>").append(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.price_star));
        nameLabel.setText(Html.fromHtml(builder.toString()));

        if (!TextUtils.isEmpty(goods.getUnitprice())) {
            priceLabelView.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getUnitprice())));
        } else {
            priceLabelView.setText(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.RMB_unit_s, "0"));
        }
        if (!TextUtils.isEmpty(goods.getUnit())) {
            StringBuilder builder2 = new StringBuilder();
            builder2.append("<font color='").append(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y)).append("'>/</font>").append(goods.getUnit());
            unitHintView3.setText(Html.fromHtml(builder2.toString()));
        } else {
            String unit = unitArray[0];
            StringBuilder builder2 = new StringBuilder();
            builder2.append("<font color='").append(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y)).append("'>/</font>").append(unit);
            unitHintView3.setText(Html.fromHtml(builder2.toString()));
            goods.setUnit(unit);
        }
        priceLabelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(priceLabelView, 1);
            }
        });
        // The price row opens the main unit picker, while the price text itself opens the price
        // input.
        priceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               loadCustomersAndBind(0);
            }
        });
    }

    /**
     * 绑定商品的手动加操作费
     */
    private void bindHandlingCostViews() {
        handlingCostLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNumberInputDialog(handlingCostView, 4);
            }
        });
        if (!TextUtils.isEmpty(goods.getHandingcost())) {
            handlingCostView.setText(NumberUtil.numBerUnit(goods.getHandingcost()));
        } else
            handlingCostView.setText("0");
    }

    /**
     * 绑定商品的销售提成
     */
    private void bindSaleCommissionViews() {
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
            ViewUtil.hide(commissionLayout);
            ViewUtil.hide(commissionDivider);
        }
        codeValueView.setText("0");
        codeValueView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        commissionAmountText.setText("0");
        commissionAmountText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

        commissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The commission dialog needs a non-zero sale price, because each field is derived
                // from the other through the price.
                if(TextUtils.isEmpty(goods.getUnitprice()) || Float.valueOf(goods.getUnitprice()) == 0){
                    priceLabelView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.please_input_goods_sale_price));
                    showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_price, false);
                    return;
                }
                showCommissionDialog(codeValueView,commissionAmountText);
            }
        });

        if (!TextUtils.isEmpty(goods.getCommissions())) {
            commissionAmountText.setText(NumberUtil.numBerUnit(goods.getCommissions()));
        }
        if (!TextUtils.isEmpty(goods.getCommissionscale())) {
            codeValueView.setText(NumberUtil.numBerUnit(goods.getCommissionscale()));
        }

    }

    /**
     * 绑定商品的手动加提成功能选项
     */
    private void bindManualCommissionViews() {
        String man = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.manual_commission);
        manualCommissionLabel.setText(Html.fromHtml(man));
        if (AuthorityManager.getInstance().getMyAuthorityBean(313) == null) {
          ViewUtil.hide(manualCommissionLayout);
          ViewUtil.hide(manualCommissionDivider);
        }
        hCommissionScaleView.setText("0");
        hCommissionScaleView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
        hCommissionView.setText("0");
        hCommissionView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));

        manualCommissionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(TextUtils.isEmpty(goods.getUnitprice()) || Float.valueOf(goods.getUnitprice()) == 0){
                    showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_price,false);
                    priceLabelView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.please_input_goods_sale_price));
                    return;
                }
                showCommissionDialog2(hCommissionScaleView,hCommissionView);
            }
        });

        if (!TextUtils.isEmpty(goods.getHcommissions())) {
            hCommissionView.setText(NumberUtil.numBerUnit(goods.getHcommissions()));
        }
        if (!TextUtils.isEmpty(goods.getHcommissionscale())) {
            hCommissionScaleView.setText(NumberUtil.numBerUnit(goods.getHcommissionscale()));
        }
    }

    /**
     * Edits a percent and an amount that derive each other from the sale price. With price 200,
     * typing 15 percent gives 15 × 200 / 100 = 30, and typing an amount of 30 gives 30 / 200 × 100
     * = 15. Confirm stores both raw texts on goods, copies them to the given views and recomputes
     * the totals.
     */
    public void showCommissionDialog(final TextView codeView,final TextView moneyView) {
        Dialog dialog = new Dialog(getActivity(),com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_good_commission_input_dialog_layout);
        final LinearLayout contentLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        contentLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final Dialog finalDialog = dialog;
        final ExtendedEditText codeEdit = (ExtendedEditText)dialog.findViewById(com.ralrimex.wq.message.R.id.commision_per_ed);
        final ExtendedEditText commisionEdit = (ExtendedEditText)dialog.findViewById(com.ralrimex.wq.message.R.id.commission_monery_ed);
        codeEdit.setFocusable(true);
        codeEdit.setFocusableInTouchMode(true);
        // The amount field stays unfocusable until tapped, so the percent field takes the first
        // focus and the keyboard.
        commisionEdit.setFocusable(false);
        commisionEdit.setFocusableInTouchMode(false);
        commisionEdit.clearFocus();
        commisionEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commisionEdit.setFocusable(true);
                commisionEdit.setFocusableInTouchMode(true);
                commisionEdit.requestFocus();
            }
        });
        // A zero or empty current value shows a hint instead of "0".
        if (TextUtils.isEmpty(codeView.getText().toString()) || (Float.valueOf(codeView.getText().toString()) == 0) ) {
            codeEdit.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_commission_per));
            codeEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }else
            codeEdit.setText(codeView.getText().toString());
        if (TextUtils.isEmpty(moneyView.getText().toString()) || (Float.valueOf(moneyView.getText().toString()) == 0)) {
            commisionEdit.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_commission_amount));
            commisionEdit.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }else
            commisionEdit.setText(moneyView.getText().toString());
        final  Editable editable = codeEdit.getText();
        Selection.setSelection(editable, editable.length());
        final  Editable editable2 = commisionEdit.getText();
        Selection.setSelection(editable2, editable2.length());
        final TextView leftBtn = (TextView)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView rightBtn = (TextView)dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finalDialog.dismiss();
            }
        });
        codeEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Only the focused field keeps a watcher; removing the other one stops each
                    // computed setText from firing the opposite computation.
                    commisionEdit.clearTextChangedListeners();
                    codeEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            String cur = s.toString();
                            if(TextUtils.isEmpty(goods.getUnitprice()) || Float.valueOf(goods.getUnitprice()) == 0){
                                priceLabelView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                                showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_price,false);
                                return;
                            }
                            // Text starting with "." is rejected with an error before parsing.
                            if(!TextUtils.isEmpty(cur) && cur.startsWith(".")){
                                showToast(com.ralrimex.wq.message.R.string.input_error, false);
                                codeEdit.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_error));
                                return ;
                            }
                            if(TextUtils.isEmpty(cur))
                                cur = "0";
                            String unitPrice = goods.getUnitprice();
                            unitPrice = TextUtils.isEmpty(unitPrice)? "0":unitPrice;
                            float unitPriceF = Float.valueOf(unitPrice);
                            float current = Float.valueOf(cur);
                            float result = current * unitPriceF / 100;
                            commisionEdit.setText(NumberUtil.numBerUnit(result));
                            // A zero result clears the amount field, so the hint shows again.
                            if(result == 0)
                                commisionEdit.setText("");
                        }
                    });
                }else
                    commisionEdit.clearTextChangedListeners();
            }
        });
        commisionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    codeEdit.clearTextChangedListeners();
                    commisionEdit.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if(TextUtils.isEmpty(goods.getUnitprice()) || Float.valueOf(goods.getUnitprice()) == 0){
                                showToast(com.ralrimex.wq.message.R.string.please_input_goods_sale_price,false);
                                priceLabelView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                                return;
                            }
                            String cur = s.toString();
                            if(!TextUtils.isEmpty(cur) && cur.startsWith(".")){
                                showToast(com.ralrimex.wq.message.R.string.input_error, false);
                                commisionEdit.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_error));
                                return ;
                            }
                            if(TextUtils.isEmpty(cur))
                                cur = "0";
                            String unitPrice = goods.getUnitprice();
                            unitPrice = TextUtils.isEmpty(unitPrice)? "0":unitPrice;
                            float unitPriceF = Float.valueOf(unitPrice);
                            float current = Float.valueOf(cur);
                            // The percent comes from dividing by the price, which the check above
                            // guarantees is non-zero.
                            float result = current / unitPriceF * 100 ;
                            codeEdit.setText(NumberUtil.numBerUnit(result));
                            if(result == 0){
                                codeEdit.setText("");
                            }
                        }
                    });
                } else
                    commisionEdit.clearTextChangedListeners();
            }
        });
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString();
                String error = commisionEdit.getText().toString();
                // The raw texts are stored without formatting; updateTotalCost then reads the
                // amount back from goods.
                goods.setCommissionscale(code);
                goods.setCommissions(error);
                codeView.setText(code);
                moneyView.setText(error);
                updateTotalCost();
                finalDialog.dismiss();
            }
        });


        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(),codeEdit);
                ViewUtil.hideInputMethod(getActivity(),commisionEdit);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {// 监听dialog显示
            @Override
            public void onShow(final DialogInterface dialog) {
                codeEdit.postDelayed(new Runnable() {//dialog的edittext 显示软键盘
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),codeEdit);
                    }
                }, 300);
                commisionEdit.postDelayed(new Runnable() {//dialog的edittext 显示软键盘
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(),commisionEdit);
                    }
                }, 300);
            }
        });

        dialog.show();
    }
	private LinearLayout rowLayout;
	/**
	 * 支出佣金
	 */

	public void showCommissionDialog2(final TextView text,
			final TextView commissionView) {
		// Mirror of showCommissionDialog for the manual commission: percent × price / 100 gives
		// the amount and amount / price × 100 gives the percent, but the amount field takes the
		// first focus here. Confirm saves hcommissionscale and hcommissions and shows them
		// formatted.
		final Dialog dialog = new Dialog(getActivity(),
				R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_good_commission_input_dialog_layout);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(com.zenralia.phone.R.id.layout);

		int width = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity().getApplicationContext(),
						80));
		layout.setLayoutParams(lp);

		final Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		final ExtendedEditText commisionEt = (ExtendedEditText) dialog
				.findViewById(R.id.commision_per_ed);
		final ExtendedEditText commisionMoneyEt = (ExtendedEditText) dialog
				.findViewById(R.id.commission_monery_ed);
		commisionMoneyEt.setFocusable(true);
		commisionMoneyEt.setFocusableInTouchMode(true);
		commisionEt.setFocusable(false);
		commisionEt.setFocusableInTouchMode(false);
		commisionEt.clearFocus();
		commisionEt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commisionEt.setFocusable(true);
				commisionEt.setFocusableInTouchMode(true);
				commisionEt.requestFocus();
			}
		});
		if (TextUtils.isEmpty(text.getText().toString()) || Float.valueOf(text.getText().toString()) == 0) {

			commisionEt.setHint(ResourceUtil.getStringById(R.string.input_commission_per));
			commisionEt.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		} else {

			commisionEt.setText(text.getText().toString());
		}
		if (TextUtils.isEmpty(commissionView.getText().toString()) || Float.valueOf(commissionView.getText().toString()) == 0)  {
			commisionMoneyEt.setHint(ResourceUtil.getStringById(R.string.input_commission_amount));
			commisionMoneyEt.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
		} else {
			commisionMoneyEt.setText(commissionView.getText().toString());
		}
		
		Editable etxtable = commisionEt.getText();
		Selection.setSelection(etxtable, etxtable.length());
		etxtable = commisionMoneyEt.getText();
		Selection.setSelection(etxtable, etxtable.length());
		TextView cancelBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView confirmBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		commisionEt
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, boolean hasFocus) {
						if (hasFocus) {
							// As in the sale commission dialog, only the focused field drives the
							// other.
							commisionMoneyEt.clearTextChangedListeners();
							commisionEt.addTextChangedListener(new TextWatcher() {
								@Override
								public void beforeTextChanged(CharSequence s,
										int start, int count, int after) {

								}

								@Override
								public void onTextChanged(CharSequence s,
										int start, int before, int count) {

								}

								@Override
								public void afterTextChanged(Editable s) {
									String commPer = s.toString();
									// Here the price is checked only for being empty, not for
									// being zero.
									if (TextUtils.isEmpty(goods.getUnitprice())) {
										showToast(
												R.string.please_input_goods_sale_price,
												false);
										priceLabelView.setError(ResourceUtil
												.getStringById(R.string.input_empty));
										return;
									}
									if (!TextUtils.isEmpty(commPer)) {
										if (commPer.startsWith(".")) {
											commisionEt.setError(ResourceUtil
													.getStringById(R.string.input_error));
											return;
										}
									}
									if(TextUtils.isEmpty(commPer)){
										commPer = "0";
									}
									String price = goods.getUnitprice();
									if(TextUtils.isEmpty(price)){
										price = "0";
									}
									float value = Float.valueOf(commPer)
											* Float.valueOf(price) / 100;
									commisionMoneyEt.setText(NumberUtil
											.numBerUnit(value));
									if (value == 0) {
										commisionMoneyEt.setText("");
									}
								}
							});
						} else {
							commisionMoneyEt.clearTextChangedListeners();
						}
					}
				});
		commisionMoneyEt
				.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(final View v, boolean hasFocus) {
						if (hasFocus) {
							commisionEt.clearTextChangedListeners();
							commisionMoneyEt
									.addTextChangedListener(new TextWatcher() {
										@Override
										public void beforeTextChanged(
												CharSequence s, int start,
												int count, int after) {

										}

										@Override
										public void onTextChanged(
												CharSequence s, int start,
												int before, int count) {

										}

										@Override
										public void afterTextChanged(Editable s) {
											if (TextUtils.isEmpty(goods.getUnitprice())){
												showToast(
														R.string.please_input_goods_sale_price,
														false);
												priceLabelView.setError(ResourceUtil
														.getStringById(R.string.input_empty));
												return;
											}
											String commissionMoney = s
													.toString();
											if (!TextUtils
													.isEmpty(commissionMoney)) {
												if (commissionMoney
														.startsWith(".")) {
													commisionMoneyEt
															.setError(ResourceUtil
																	.getStringById(R.string.input_error));
													return;
												}
											}
											if(TextUtils.isEmpty(commissionMoney)){
												commissionMoney = "0";
											}
											String price = goods.getUnitprice();
											if(TextUtils.isEmpty(price)){
												price = "0";
											}
											float value = Float
													.valueOf(commissionMoney)
													/ Float.valueOf(price)
													* 100;
											commisionEt.setText(NumberUtil
													.numBerUnit(value));
											if (value == 0) {
												commisionEt.setText("");
											}
										}
									});
						} else {
							commisionEt.clearTextChangedListeners();
						}
					}
				});

		confirmBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String per = commisionEt.getText().toString();
				String money = commisionMoneyEt.getText().toString();
				goods.setHcommissionscale(per);
				goods.setHcommissions(money);
				// The views receive formatted values while goods keeps the raw typed text.
				text.setText(NumberUtil.numBerUnit(per));
				commissionView.setText(NumberUtil
						.numBerUnit(money));
				updateTotalCost();
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), commisionEt);
				ViewUtil.hideInputMethod(getActivity(), commisionMoneyEt);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				commisionEt.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), commisionEt);
					}
				}, 300);
				commisionMoneyEt.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(),
								commisionMoneyEt);
					}
				}, 300);
			}
		});
		dialog.show();
	}
	
	/**
	 * 输入购进价、零售价格等
	 * 
	 * @param type
	 *            0 表示购进价，1表示零售价
	 */

	public void showNumberInputDialog(final TextView text, final int type) {
		// Besides the documented types 0 and 1, type 2 appends a currency suffix to the view, type
		// 3 copies the number as is, and type 4 sets the handling cost. Every type rejects text
		// starting with "." and treats an empty entry as 0.
		final Dialog dialog = new Dialog(getActivity(),
				R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
		title.setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(com.zenralia.phone.R.id.layout);

		int width = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity().getApplicationContext(),
						80));
		layout.setLayoutParams(lp);

		final Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		final EditText dialogEt = (EditText) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView cancelBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView confirmBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		if (type == 0) {
			dialogEt.setHint(ResourceUtil
					.getStringById(R.string.input_purchaseprice));
		} else if(type==1){
			dialogEt.setHint(ResourceUtil
					.getStringById(R.string.input_unitprice));
		} else if (type == 2){
			dialogEt.setHint("请输入商品价格");
		}
		dialogEt.setHintTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_D));
		Editable etext = dialogEt.getText();
		Selection.setSelection(etext, etext.length());
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text1 = dialogEt.getText().toString();
				if(!TextUtils.isEmpty(text1) && text1.startsWith(".")){
					showToast(R.string.input_error, false);
					dialogEt.setError(ResourceUtil
							.getStringById(R.string.input_error));
					return;
				}
				// Type 0 sets the purchase price and then recomputes totals and profit rate.
				if (type == 0) {
					if(TextUtils.isEmpty(text1)){
						text.setText(ResourceUtil
								.getStringById(R.string.RMB_unit_s,"0"));
						goods.setPurchaseprice("0");
					}else{
						text.setText(ResourceUtil
								.getStringById(R.string.RMB_unit_s,text1));
						goods.setPurchaseprice(text1);
					}
					updateTotalCost();
				} else if(type==1){
					if(TextUtils.isEmpty(text1)){
						text.setText(ResourceUtil
								.getStringById(R.string.RMB_unit_s,"0"));
						goods.setUnitprice("0");
					}else{
						text.setText(ResourceUtil
								.getStringById(R.string.RMB_unit_s,text1));
						goods.setUnitprice(text1);
						text.setError(null);
					}
					// Type 1 also recomputes the sale commission from its percent: price 200 with
					// scale 15 gives 200 × 15 / 100 = 30.0. It then rebinds the commission views
					// and totals.
					String unitprice = goods.getUnitprice();
					if(TextUtils.isEmpty(goods.getCommissionscale())){
						goods.setCommissionscale("0");
					}
					float valueRate = Float.valueOf(unitprice)*Float.valueOf(goods.getCommissionscale())/100;
					goods.setCommissions(String.valueOf(valueRate));
					bindSaleCommissionViews();
					updateTotalCost();
				} else if (type == 2) {
					if (TextUtils.isEmpty(text1)){
						text.setText("0元");
					} else {
						text.setText(text1+"元");
					}

				} else if (type == 3) {
					if (TextUtils.isEmpty(text1)){
						text.setText("0");
					} else {
						text.setText(text1);
					}
				} else if (type == 4) {
			    	if (TextUtils.isEmpty(text1)){
			    		text.setText("0");
						goods.setHandingcost("0");
					} else {
						goods.setHandingcost(text1);
						text.setText(NumberUtil
								.numBerUnit(text1));
					}
			    	
			    }
				dialog.dismiss();
			}

		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), dialogEt);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				dialogEt.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), dialogEt);
					}
				}, 300);
			}
		});
		dialog.show();
	}

	/**
	 * Edits one attribute row: type 0 sets the price through a number field, any other type sets
	 * the name through a text field. A price change on a row that already has an id is sent to the
	 * server and the lists are reloaded before the dialog closes.
	 */
	public void showAttributeInputDialog(final TextView text,
			final WeChatGoodsAttributes attribute, final int type) {
		final Dialog dialog = new Dialog(getActivity(),
				R.style.MapShowDialog);
		dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);
		TextView title = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.title);
		title.setVisibility(View.GONE);
		LinearLayout layout = (LinearLayout) dialog
				.findViewById(com.zenralia.phone.R.id.layout);

		int width = CustomViewUtil.getScreenWidth(getActivity());
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0,
				0,
				0,
				CustomViewUtil.computeDimension(getActivity()
						.getApplicationContext(), 80));
		layout.setLayoutParams(lp);

		final Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		final EditText dialogEt = (EditText) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
		TextView cancelBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
		TextView confirmBtn = (TextView) dialog
				.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
		if (type == 0) {
			dialogEt.setHint("请输入商品价格");
			dialogEt.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
		} else {
			dialogEt.setInputType(EditorInfo.TYPE_CLASS_TEXT);
			dialogEt.setHint("请输入二级分类");
		}
		dialogEt.setHintTextColor(ResourceUtil
				.getColorById(com.zenralia.phone.R.color.font_color_D));
		Editable etext = dialogEt.getText();
		Selection.setSelection(etext, etext.length());

		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirmBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String text1 = dialogEt.getText().toString();
				if (!TextUtils.isEmpty(text1) && text1.startsWith(".")) {
					showToast(R.string.input_error, false);
					dialogEt.setError(ResourceUtil
							.getStringById(R.string.input_error));
					return;
				}
				if (type == 0) {
					if (TextUtils.isEmpty(text1)) {
						text.setText("0元");
						attribute.setPrice("0");
					} else {
						text.setText(text1 + "元");
						attribute.setPrice(text1);
					}
					// 更新商品属性
					if (!TextUtils.isEmpty(attribute.getId())) {
						LogicHttpImpl.create(getActivity())
								.updateWechatGoodsAttributes(attribute,
										true,
										new IInterFace.IGetWechatGoodsAttributesLisenter() {

											@Override
											public void getResult(
													List<WeChatGoodsAttributes> attributeses) {
												if (attributeses != null) {
													loadWechatAttributes(false);
													loadWechatTags(false);
													dialog.dismiss();
												} else {
													showToast("修改失败", false);
												}

											}

										});
					} else {
						dialog.dismiss();
					}

				} else {
					// Names must not be empty; an empty entry keeps the dialog open.
					if (TextUtils.isEmpty(text1)) {
						showToast("内容不能为空", false);
					} else {
						text.setText(text1);
						attribute.setName(text1);
						dialog.dismiss();
					}
				}
			}

		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				ViewUtil.hideInputMethod(getActivity(), dialogEt);
			}
		});
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				dialogEt.postDelayed(new Runnable() {
					@Override
					public void run() {
						ViewUtil.showInputMethod(getActivity(), dialogEt);
					}
				}, 300);
			}
		});
		dialog.show();
	}

	/**
	 * 更新费用与利润信息
	 */
	private void updateTotalCost() {
		// 无 307 权限时隐藏费用栏
		if (AuthorityManager.getInstance().getMyAuthorityBean(307) == null) {
			ViewUtil.hide(totalCostLayout);
			ViewUtil.hide(profitDivider);
		}
		
		String purchasePrice = goods.getPurchaseprice();
		String commission = goods.getCommissions();
		String hcommissions = goods.getHcommissions();
		float purchasePriceFloatValue = TextUtils.isEmpty(purchasePrice) ? 0f
				: Float.valueOf(purchasePrice);
		float commissionFloatValue = TextUtils.isEmpty(commission) ? 0f
				: Float.valueOf(commission);
		float commissionDoFloatValue = TextUtils.isEmpty(hcommissions) ? 0f
				: Float.valueOf(hcommissions);
		// Total cost is the purchase price plus both commissions: 100 + 10 + 5 = 115. The handling
		// cost is not included.
		float totalCost = purchasePriceFloatValue + commissionFloatValue+commissionDoFloatValue;

		String html = ResourceUtil.getStringById(R.string.total_cost_text,
				"<font color='"
						+ Color.parseColor("#FF39b4de")
						+ "'>¥"
						+ NumberUtil.numBerUnit(purchasePriceFloatValue)+ "</font>",
				"<font color='"
						+ Color.parseColor("#FF39b4de")
						+ "'>¥"
						+ NumberUtil.numBerUnit(commissionFloatValue
								+ commissionDoFloatValue) + "</font>",
				"<font color='" + Color.parseColor("#FF39b4de") + "'>¥"
						+ NumberUtil.numBerUnit(totalCost) + "</font>");

		totalCostText.setText(Html.fromHtml(html));
		// The total is stored on goods as a float string, for example "115.0".
		goods.setCost(String.valueOf(totalCost));

		String unitPrice = goods.getUnitprice();
		// Profit rate is (unit price - total cost) / unit price. For example, (200 - 115) / 200 =
		// 0.425, shown as 42.5%. The rate view is left unchanged when there is no non-zero unit price.
		if (!TextUtils.isEmpty(unitPrice) && Float.valueOf(unitPrice) != 0) {
			float profitRate = (Float.valueOf(unitPrice) - totalCost)
					/ Float.valueOf(unitPrice);
			profitRateView.setText("利润率"
					+ NumberUtil.subZeroAndDot(profitRate * 100 + "") + "%");
		}
	}
    private View coverLayout;
    private TextView brokerageUnitLabelView;

    /**
     * 刷新预约设置
     */
    private void refreshServiceTime() {
        if (isReadOnly) {
            ViewUtil.hide(needServeTimeHint);
            ViewUtil.hide(hintServeLine);
            ViewUtil.hide(serviceLayout);
            ViewUtil.hide(serviceBottomDivider);
            return;
        }
        hintServeLine.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(goods.getServicetimes()) && Float.valueOf(goods.getServicetimes()) > 0) {
            ViewUtil.show(needServeTimeHint);
            ViewUtil.show(hintServeLine);
            // refreshRemindSetting builds or loads remindSet, which validateAndFill attaches to
            // goods.
            refreshRemindSetting();
        } else {
            goods.setServicetimes("0");
            ViewUtil.hide(needServeTimeHint);
            ViewUtil.hide(hintServeLine);
        }
        ViewUtil.hide(needVisitTimeHint);

        String serviceTimes = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_service_time, "<font color='"+Color.parseColor("#FF39b4de") +"'>"+goods.getServicetimes() + "</font>");
        serviceTimeView.setText(Html.fromHtml(serviceTimes));
        serviceTimeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showServiceTimeDialog();
            }
        });
    }

    /**
     * Asks for a service time count; a value above zero shows the reminder row and rebuilds
     * remindSet, while zero hides the row.
     */
    public void showServiceTimeDialog() {
        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_grn_change_box_dialog_layout);
        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
        param.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        layout.setLayoutParams(param);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        et.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_ervice_time));
        et.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        Editable editable = et.getText(); //获取EditText的文字
        Selection.setSelection(editable, editable.length());
        TextView leftbtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final TextView rightbtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        leftbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rightbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(et.getText().toString())) {
                    showToast(com.ralrimex.wq.message.R.string.input_empty, false);
                    et.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                } else {
                    goods.setServicetimes(et.getText().toString());
                    String serviceTimes = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_service_time, "<font color='"+Color.parseColor("#FF39b4de") +"'>"+ goods.getServicetimes() + "</font>");
                    serviceTimeView.setText(Html.fromHtml(serviceTimes));

                    // Float.valueOf lets decimal counts such as "1.5" count as above zero.
                    if (Float.valueOf(goods.getServicetimes()) > 0) {
                        ViewUtil.show(needServeTimeHint);
                        ViewUtil.show(hintServeLine);
                        refreshRemindSetting();
                    } else {
                        ViewUtil.hide(needServeTimeHint);
                        ViewUtil.hide(hintServeLine);
                    }
                    dialog.dismiss();
                }
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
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

    /**
     * 刷新提前预约
     */
    private void refreshRemindSetting() {
        goods.setIshome("1");
        remindSet = new gcRemindSet();
        remindSet.setCid(company.getCid());
        // Only edited goods have an id to tie the reminder to.
        if (isEditMode) remindSet.setGcid(goods.getGoodsid());
        remindSet.setClassName("GCRemindSet");

        hintServeLine.setVisibility(View.VISIBLE);
        needServeTimeHint.setVisibility(View.VISIBLE);
        needVisitTimeHint.setVisibility(View.GONE);
        String duty = null;
        String interval;
        String time;

        if (!isEditMode) { //添加模式
            duty = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.beautician);
            interval = "3";
            time = "10:00";
            remindSet.setInterval(interval);
            remindSet.setTime(time);
            remindSet.setDuty("4");
        } else { //编辑模式
            remindSet = goods.getGcRemindSet();
            if (remindSet == null) {
                ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.beautician);
                return;
            }
            interval = TextUtils.isEmpty(remindSet.getInterval())?"3":remindSet.getInterval();
            time = TextUtils.isEmpty(remindSet.getTime())?"10:00":remindSet.getTime();
            // The duty name is looked up by id in dutyBeans; with no duty id, or no duties loaded
            // yet, the default duty name from resources is used.
            if (!TextUtils.isEmpty(remindSet.getDuty()) && dutyBeans != null && dutyBeans.size() > 0) {
                for (EnterpriseDutyBean dutyBean : dutyBeans) {
                    if (dutyBean.getId().equals(remindSet.getDuty())) duty = dutyBean.getName();
                }
            } else {
                duty = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.beautician);
            }
        }
        // The same three values fill the resource sentence and mark the spans that
        // setRemindContent makes clickable.
        String content = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.hint_server_content, interval, time, duty);
        setRemindContent(content, interval, time, duty, needServeTimeText, remindSet);
    }

    /**
     * 转化可点击的字符串
     */
    private void setRemindContent(final String content, final String interval, final String time, final String duty, final TextView target, final gcRemindSet remind) {
        int startIndex = content.indexOf(interval);
        int endIndex = startIndex + interval.length();
        SpannableString spanna = new SpannableString(content);
        spanna.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
                dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_grn_change_box_dialog_layout);
                LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
                int width = CustomViewUtil.getScreenWidth(getActivity());
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
                layout.setLayoutParams(param);
                dialog.getWindow().setGravity(Gravity.BOTTOM);

                dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

                final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
                // The interval input takes digits only.
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                TextView leftbtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
                TextView rightbtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
                leftbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                rightbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String etContent = et.getText().toString();
                        if (TextUtils.isEmpty(etContent)) {
                            et.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                        } else {
                            // An interval of 0 is rejected.
                            if (Integer.valueOf(etContent) == 0) {
                                et.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_err1));
                                return;
                            }
                            String newContent = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.hint_server_content, etContent, time, duty);
                            remind.setInterval(etContent);
                            setRemindContent(newContent, etContent, time, duty, target, remind);
                            dialog.dismiss();
                        }
                    }
                });
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        ViewUtil.hideInputMethod(getActivity(), et);
                    }
                });
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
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

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not deliver clicks to the spans.
        target.setMovementMethod(LinkMovementMethod.getInstance());
        //指定时间点击
        final int timeIndex = content.indexOf(time, endIndex);
        int timeEndIndex = timeIndex + time.length();
        // The SpannableString copy keeps the spans already set, so the three spans add up across
        // spanna, spanna1 and spanna2.
        SpannableString spanna1 = new SpannableString(spanna);
        spanna1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Hour and minute are parsed from the "HH:mm" text and preset in the time picker.
                String[] times = time.split(":");
                int minute = Integer.valueOf(times[0]);
                int second = Integer.valueOf(times[1]);
                PickerDataSet dateTimeSet = new PickerDataSet();
                dateTimeSet.setHour(minute);
                dateTimeSet.setMinute(second);
                dateTimeSet.setTimeVisible(true);
                dateTimeSet.setDateVisible(false);

                LunarCalendarPickerDialog dialog = new LunarCalendarPickerDialog(getActivity(), 0, new LunarCalendarPickerDialog.OnDateTimeSetListener() {

                    @Override
                    public void onDateTimeSet(LunarCalendarPicker calendarView, TimePicker timePicker, PickerDataSet dateTimeSet) {

                        int hour = dateTimeSet.getHour();
                        int minute = dateTimeSet.getMinute();
                        // Hour and minute are padded to two digits: 9 and 5 give "09:05".
                        String newTime = hour >= 10 ? String.valueOf(hour) : "0" + String.valueOf(hour);
                        newTime = newTime + ":" + (minute >= 10 ? String.valueOf(minute) : ("0" + String.valueOf(minute)));
                        String newContent = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.hint_server_content, interval, newTime, duty);
                        remind.setTime(newTime);
                        setRemindContent(newContent, interval, newTime, duty, target, remind);
                    }
                }, dateTimeSet, 5);
                dialog.setOrangeTheme(true);
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, timeIndex, timeEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setMovementMethod(LinkMovementMethod.getInstance());
        //点击指定职务
        final int dutyIndex = content.indexOf(duty, timeEndIndex);
        int dutyEndIndex = dutyIndex + duty.length();
        SpannableString spanna2 = new SpannableString(spanna1);
        spanna2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
                dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_hint_duty_dialog_layout);
                dialog.setCancelable(true);
                LinearLayout layout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
                int width = CustomViewUtil.getScreenWidth(getActivity());
                FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width * 9 / 10, LinearLayout.LayoutParams.WRAP_CONTENT);
                param.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
                layout.setLayoutParams(param);

                dialog.getWindow().setGravity(Gravity.BOTTOM);

                final LinearLayout dynamicLayout = (LinearLayout) dialog.findViewById(com.ralrimex.wq.message.R.id.dynamic_layout);
                ViewGroup.MarginLayoutParams itemParam = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                int vMargin = CustomViewUtil.computeDimension(getActivity(), 12);
                itemParam.topMargin = vMargin;
                itemParam.bottomMargin = vMargin;
                itemParam.leftMargin = vMargin;
                itemParam.rightMargin = vMargin;
                // One checkable row per loaded duty; picking one stores its id on the reminder and
                // redraws the sentence.
                for (final EnterpriseDutyBean dutyBean : dutyBeans) {
                    final SingleCheckView singleCheckView = new SingleCheckView(getActivity());
                    singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                    singleCheckView.setMinimumHeight(CustomViewUtil.computeDimension(getActivity(), 50));
                    singleCheckView.getTitleTextView().setText(dutyBean.getName());
                    dynamicLayout.addView(singleCheckView, itemParam);
                    singleCheckView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int size = dynamicLayout.getChildCount();
                            for (int i = 0; i < size; i++) {
                                View childView = dynamicLayout.getChildAt(i);
                                if (childView instanceof SingleCheckView) {
                                    SingleCheckView scv = (SingleCheckView) childView;
                                    scv.getCheckBoxEx().setChecked(false);
                                    scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                                }
                            }
                            singleCheckView.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                            singleCheckView.getCheckBoxEx().setChecked(true);
                            remind.setDuty(dutyBean.getId());
                            String newDuty = dutyBean.getName();
                            String newContent = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.hint_server_content, interval, time, newDuty);
                            setRemindContent(newContent, interval, time, newDuty, target, remind);
                            dialog.dismiss();
                        }
                    });
                }
                dialog.show();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_M));
                ds.setUnderlineText(false);
            }
        }, dutyIndex, dutyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        target.setMovementMethod(LinkMovementMethod.getInstance());
        target.setText(spanna2);
    }

    /**
     * 加载企业职务
     */
    private void loadEnterpriseDuties() {
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectEnterpriseDutyByCid(company.getCid(), false, new IInterFace.IselectEnterpriseDutyByCidListener() {
            @Override
            public void getResult(List<EnterpriseDutyBean> result) {
                if (result != null) {
                    dutyBeans = result;
                } else {
                    dutyBeans = new ArrayList<EnterpriseDutyBean>();
                }
            }
        }));
    }

    /**
     * 刷新消费券选项
     */
    private void refreshVoucherOptions() {
        if (isReadOnly) {
            goldCoinLayout.setVisibility(View.GONE);
            goldCoinLine.setVisibility(View.GONE);
            return;
        }
        final List<RadioItemBean> list = new ArrayList<>();
        RadioItemBean radio1 = new RadioItemBean();
        if (!TextUtils.isEmpty(goods.getVouchers())){
            radio1.setId("0");
            radio1.setHighlight(goods.getVouchers());
        } else {
            radio1.setId("0");
            radio1.setHighlight("0");
        }
        radio1.setName(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_worth, radio1.highlight));
        radio1.object = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_worth);
        list.add(radio1);
        RadioItemBean radio2 = new RadioItemBean();
        radio2.setName(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unenable_worth));
        radio2.setId("1");
        radio2.object = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unenable_worth);
        list.add(radio2);
        flowRadioView.setList(list);
        if (!TextUtils.isEmpty(goods.getVouchers()) && !"0".equals(goods.getVouchers())) { //有消费券
            flowRadioView.setCheck(radio1);
        } else { //无消费券
            flowRadioView.setCheck(radio2);
        }
        flowRadioView.setSelectLisenter(new FlowRadioItemView.ISelectLisenter() {
            @Override
            public void getSelect(RadioItemBean radioItem) {
                // Picking option "0" opens the value dialog; picking option "1" stores "0" right
                // away.
                if (radioItem.id.equals("0")) {
                    goods.setVouchers(radioItem.highlight);
                    showVouchersDialog(radioItem, list);
                } else if (radioItem.id.equals("1")) {
                   goods.setVouchers("0");
                }
            }
        });
    }
    private LinearLayout extraInfoLayout;

    /**
     * Asks for a voucher value from 0 to 100 inclusive; on confirm it relabels the option,
     * rebuilds the radio list with it checked and saves the value on goods.
     */
    public void showVouchersDialog(final RadioItemBean bean, final List<RadioItemBean> list) {

        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout parentView = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));

        parentView.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final View titleView = dialog.findViewById(com.zenralia.phone.R.id.title);
        titleView.setVisibility(View.GONE);
        final EditText text = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        // A stored "0" shows a hint instead of the number.
        if (!"0".equals(bean.getHighlight())) {
            text.setText(bean.getHighlight());

        } else {
            text.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_coin));
            text.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }
        Editable editable = text.getText();
        Selection.setSelection(editable, editable.length());
        TextView leftButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView rightButton = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        leftButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (TextUtils.isEmpty(text.getText().toString())) {
                    showToast(com.ralrimex.wq.message.R.string.input_empty, false);
                    text.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                } else if (Float.valueOf(text.getText().toString()) < 0 || Float.valueOf(text.getText().toString()) > 100) {
                    text.setError((ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_err3)));
                    return;
                } else {
                    bean.setHighlight(text.getText().toString());
                    String string = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.enable_worth, bean.highlight);
                    bean.setName(string);
                    flowRadioView.setList(list);
                    flowRadioView.setCheck(bean);
                    goods.setVouchers(text.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), text);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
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

    /**
     * 消费款额管理
     */
    private void initFunctionEntry() {
        if (isReadOnly) {
            ViewUtil.hide(discountLayout);
            ViewUtil.hide(discountLine);
            return;
        }
        AuthorityBean bean = AuthorityManager.getInstance().getMyAuthorityBean(312);
        if (bean == null) {// 没有获取此权限者，不显示本条信息
            ViewUtil.hide(discountLayout);
            ViewUtil.hide(discountLine);
        }

        discountLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loadCustomerRebates();

            }
        });

    }

    /**
     * 厂家编号
     */
    private void initProducer() {
        if (isReadOnly) {
            ViewUtil.hide(producerTitleView);
            ViewUtil.hide(producerLayout);
            return;
        }
        if (!TextUtils.isEmpty(goods.getProducer())) {
            producerEdit.setText(goods.getProducer());
        }
        // 弹出已经输入过的编号
        final String producers = SystemPreferences.getString(sid + "producters");
        // The saved list is read once here, so values saved during this session appear only the
        // next time the form opens.
        final List<String> producerList = splitToList(producers, ",");
        producerEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    EditGoodsFragment.this.showPopupOptions(producerEdit, producerList);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                if (!TextUtils.isEmpty(editable.toString().trim())) {
                    // contains works on the whole joined text, so a value that is a substring of a
                    // saved one is not saved again.
                    if (!producers.contains(editable.toString().trim())) {
                        SystemPreferences.save(sid + "producters", producers + "," + editable
                                .toString().trim());
                    }
                }

            }
        });
    }

    /**
     * 库存数
     */
    private void initStockSize() {
        if (isReadOnly) {
            stockNumberLayout.setVisibility(View.GONE);
            stockNumberLine.setVisibility(View.GONE);
            return;
        }
        sizeCompanyText.setText((unitArray[0]));
        stockEdit.setText(goods.getStocksize() + "");
        if (!TextUtils.isEmpty(goods.getUnit())) {
            sizeCompanyText.setText((goods.getUnit()));
        }
        sizeCompanySelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loadCustomers();
            }

        });
        // Selecting all on focus lets a new number replace the old one in a single entry.
        stockEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).selectAll();
                }
            }
        });
    }


    /**
     * 安全库存量
     */
    private void initSafeStock() {
        if (isReadOnly) {
            safeStockLabelView.setVisibility(View.GONE);
            safeStockLayout.setVisibility(View.GONE);
            return;
        }
        String str = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.safe_stock_number_star);
        safeStockLabelText.setText(Html.fromHtml(str));
        safeStockUnitText.setText((unitArray[0]));
        safeStockEdit.setText(goods.getStocklesslimit() + "");

        if (!TextUtils.isEmpty(goods.getUnit())) {
            safeStockUnitText.setText(goods.getUnit());
        }
        safeSizeCompanySelect.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                loadCustomers();
            }


        });
        safeStockEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    ((EditText) v).selectAll();
                }
            }
        });
    }

    /**
     * 简介
     */
    private void initDescription() {
        if (isReadOnly) {
            descriptionTitleView.setVisibility(View.GONE);
            descriptionLayout.setVisibility(View.GONE);
            return;
        }
        if (!TextUtils.isEmpty(goods.getDescription())) {
            descriptionEdit.setText(goods.getDescription());
        }


        if (!TextUtils.isEmpty(goods.getSummaryvoice()) && goods.getSummaryvoice().startsWith("http")) {
            introduceVoiceView.init(getActivity(), goods.getSummaryvoice());
        } else {
            introduceVoiceView.init(getActivity(), null);
        }

        introduceVoiceView.setRecordListener(new PlayVoiceView.IRecordListener() {

            @Override
            public void onRecord() {
                MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();

                RecordVoiceUtil.StartRecord(getActivity(), memberBean.getUsername(),
                        new RecordDiallog.RecordAudioLisenter() {

                            @Override
                            public void getServerPath(String path) {
                                // An empty path from the recorder leaves the voice note unchanged.
                                if (TextUtils.isEmpty(path)) {
                                    return;
                                }
                                goods.setSummaryvoice(path);
                                introduceVoiceView.init(getActivity(), path);
                            }
                        });

            }
        });

        introduceVoiceView
                .setOnLongClickLisenter(new PlayVoiceView.onPlayViewOnLongClickLisenter() {

                    @Override
                    public void onLongClick(View view) {
                        showVoiceMenu(view, true);
                    }
                });
    }

    /**
     * Long-press menu for the voice note: replace records a new one, delete stores "0" as the
     * voice value and clears the player; both act only when canEdit is true.
     */
    protected void showVoiceMenu(View view, final boolean canEdit) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(view);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                menu.add(1, com.ralrimex.wq.message.R.string.replace, 1, com.ralrimex.wq.message.R.string.replace);
                menu.add(2, com.ralrimex.wq.message.R.string.delete, 2, com.ralrimex.wq.message.R.string.delete);
            }

            @Override
            public boolean onMenuItemSelected(MenuItem menuItem, MenuItem parent) {
                int itemId = menuItem.getItemId();
                if (itemId == com.ralrimex.wq.message.R.string.replace) {
                    if (canEdit) {
                        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                        RecordVoiceUtil.StartRecord(getActivity(), memberBean
                                .getUsername(), new RecordDiallog.RecordAudioLisenter() {

                            @Override
                            public void getServerPath(String path) {
                                goods.setSummaryvoice(path);
                                introduceVoiceView.init(getActivity(), path);
                            }
                        });
                    }
                } else if (itemId == com.ralrimex.wq.message.R.string.delete) {
                    if (canEdit) {
                        goods.setSummaryvoice("0");
                        introduceVoiceView.init(getActivity(), null);
                    }
                }
                return true;
            }

        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.None);

        menu.showAsDialogNoTitle();

    }

    /**
     * 是否开启
     */
    private void initEnabledSwitch() {
        if (isReadOnly) {
            ViewUtil.hide(enableLayout);
            return;
        }
        AuthorityBean bean = AuthorityManager.getInstance().getMyAuthorityBean(317);
        if (bean == null) {
            ViewUtil.hide(enableLayout);
        }

        enabledSwitch.setTrackDrawable(ResourceUtil.getDrawableById(com.ralrimex.wq.message.R.drawable.wc_widget_switch_track_selector));
        if (isEditMode) {

            if ("1".equals(goods.getEnabled())) {
                enabledSwitch.setChecked(true);
            } else {
                enabledSwitch.setChecked(false);
            }
        } else { // 新建状态
            // 没有获取此权限者，默认关闭状态
            if (bean != null) {
                enabledSwitch.setChecked(true);
            } else {
                enabledSwitch.setChecked(false);
            }

        }
        enabledSwitch.setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonSwitch view, boolean isChecked) {

                if (isChecked) {

                    goods.setEnabled("1");
                } else {
                    goods.setEnabled("0");
                }

            }
        });
    }

    /**
     * Dispatches results by request code: 1002 customer, 1001 store, 1004 functions, 1005 level
     * rebates, 3021 and 23 cropped images, and any other code an image to crop. Only RESULT_OK is
     * handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode== Activity.RESULT_OK){
            // A picked customer becomes a rebate row with an empty rebate, named by customer name
            // or by username when the name is empty.
            if (requestCode == 1002 && data != null) { // 请求选择客户
                CustomerBean customer = (CustomerBean) data.getSerializableExtra("CustomerBean");
                ConsumerRebateBean consumerRebateBean = new ConsumerRebateBean();
                consumerRebateBean.setConsumer(customer.getUsername());
                if (TextUtils.isEmpty(customer.getName())) {
                    consumerRebateBean.setConsumername(customer.getUsername());
                } else {
                    consumerRebateBean.setConsumername(customer.getName());
                }
                consumerRebateBean.setRebate("");
                rebateList.add(consumerRebateBean);
                refreshRebateItems();

            } else if (requestCode == 1001 && data != null) {

                // A new store resets sid and the goods store, and the first warehouse of that
                // store becomes the default.
                StoreBean shop = (StoreBean) data.getSerializableExtra("store_bean");
                goods.setSid(shop.getSid());
                sid = shop.getSid();
                storeName.setText(shop.getName());
                addHttpHandler(LogicHttpImpl.create(getActivity())
                        .queryAllWarehouse(null, shop.getSid(), null, false,
                                new IInterFace.QueryAllWarehouseLisenter() {

                                    @Override
                                    public void getResult(List<WarehouseBean> list) {
                                        if (list != null && !list.isEmpty()) {
                                            goods.setDeProtId(list.get(0).getDid());
                                            warehouseAddText.setText(list.get(0).getName());
                                        }

                                    }
                                }));

            } else if (requestCode == 1003) {
                // 无需处理
            } else if (requestCode == 1004 && data != null) {

                // Rebuilds functionDetailList and the bracketed functions text from the picked
                // types: A and B give "【A】,【B】". An empty pick clears both.
                List<GoodsFunctionTypeBean> listTypeBean = (List<GoodsFunctionTypeBean>) data
                        .getSerializableExtra("goods_functions_bean");
                if (listTypeBean != null && listTypeBean.size() > 0) {
                    boolean isFirst = true;
                    StringBuffer buffer = new StringBuffer();
                    List<GoodsFunctionDetailsBean> list = new ArrayList<GoodsFunctionDetailsBean>();
                    for (GoodsFunctionTypeBean bean : listTypeBean) {
                        if (isFirst) {
                            isFirst = false;
                        } else {
                            buffer.append(",");
                        }
                        buffer.append("【" + bean.getFunctionname() + "】");

                        GoodsFunctionDetailsBean detailsBean = new GoodsFunctionDetailsBean();
                        detailsBean.setFunctiontypeid(bean.getFunctionid());
                        detailsBean.setFunctiontypename(bean.getFunctionname());
                        detailsBean.setCid(company.getCid());
                        detailsBean.setSid(sid);
                        list.add(detailsBean);

                    }

                    goods.setFunctions(buffer.toString());
                    functionDetailList = list;
                    String hintFunctionStr = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.function_hints, list.size());
                    String valueString = "<br/><font color='" + Color.parseColor("#FF39b4de") + "'>" + buffer
                            .toString() + "</font>";
                    hintFunctionStr += valueString;
                    functionText.setText(Html.fromHtml(hintFunctionStr));
                    functionText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    functionDetailList = null;
                    goods.setFunctions("");
                }
            } else if (requestCode == 1005 && data != null) {
                // The returned map replaces rebateMap; a non-null map stops the first-load seeding
                // in loadCustomerRebates.
                rebateMap = (Map<String, ConsumerRebateBean>) data
                        .getSerializableExtra("customer_rebate_map");
                if (rebateMap != null) {
                    ViewUtil.show(rebateDetailText);
                    isFirstLoad = false;
                } else {
                    ViewUtil.hide(rebateDetailText);
                    isFirstLoad = true;
                }
            } else if (requestCode == 3021) {
                // After a crop, the source image is deleted and the cropped file is uploaded; the
                // server path is appended to attributeNames2 and the local crop file is removed.
                if (imageFile != null && imageFile.exists()) {
                    imageFile.delete();
                }
                if (!TextUtils.isEmpty(cameraImagePath)) {
                    ServerInterfaceUtil.uploadImage(getActivity(), cameraImagePath, company
                            .getCid(), new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(String path) {
                            if (path != null) {
                                attributeNames2.add(path);
                                refreshImages();
                                File file = new File(cameraImagePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }
                        }
                    }, true, 30);
                }
            } else if (requestCode == 23) {
                if (!TextUtils.isEmpty(cameraImagePath)) {

                    ServerInterfaceUtil.uploadImage(getActivity(), cameraImagePath, company
                            .getCid(), new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(String path) {
                            if (path != null) {
                                attributeNames2.add(path);
                                refreshImages();
                                File file = new File(cameraImagePath);
                                if (file.exists()) {
                                    file.delete();
                                }
                            }

                        }
                    }, true, 30);
                }
            } else {
                // Any other code is taken as a fresh image choice: its path is resolved and
                // cropped to a screen-width square, and code 1178 maps to result code 23 while all
                // others map to 3021.
                String path = ChoiceImageUtil.getInstance().getPath(getActivity(), requestCode, data);
                int reqCode = requestCode == 1178 ? 23 : 3021;

                try {
                    // The crop target path must be set before cropping, because the crop writes to
                    // cameraImagePath.
                    initImageTempPath();
                    imageFile = new File(path);

                    if (imageFile != null && imageFile.exists()) {//   选图后进行剪切处理
                        int screenWidth = CustomViewUtil
                                .getScreenWidth(getActivity());
                        CallExtern.doCropPhoto(getActivity(), imageFile, reqCode,
                                screenWidth, screenWidth, false, cameraImagePath);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Redraws the photos from attributeNames2: the first url in single mode, or every non-empty
     * url as a grid item otherwise.
     */
    protected void refreshImages() {
        if (isReadOnly) {
            headImageView.setSinglePath(attributeNames2.get(0));
        } else {
            ArrayList<ItemBean> attrs = new ArrayList<ItemBean>();

            for (String path : attributeNames2) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                ItemBean item = new ItemBean();
                item.object = path;
                item.url = path;
                attrs.add(item);
            }
            headImageView.setData(attrs, 4, true);
        }
    }
    private LinearLayout rebateLayout;


    /**
     * Rebuilds one row per per-customer rebate. Typing in a row writes straight into its bean, and
     * deleting removes the view and the list entry at the same index.
     */
    protected void refreshRebateItems() {
        consumerSpecialLayout.removeAllViews();
        for (int i = 0; i < rebateList.size(); i++) {
            final ConsumerRebateBean rebate = rebateList.get(i);
            final ConsumerBebateItem item = new ConsumerBebateItem(getActivity());
            item.setType(1);
            if (!TextUtils.isEmpty(rebate.getConsumername())) {
                item.setItemName(rebate.getConsumername());
            } else {
                item.setItemName(rebate.getConsumer());
            }
            item.setRebate(rebate.getRebate());
            item.geEditText().addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    rebate.setRebate(s.toString());
                }
            });
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            consumerSpecialLayout.addView(item, i, params);
            // Each delete icon gets its row index as its view id.
            item.getImageView().setId(i);
            item.getImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // views and list entries are removed in step, so the current position is looked up
                    int index = consumerSpecialLayout.indexOfChild(item);
                    consumerSpecialLayout.removeViewAt(index);
                    rebateList.remove(index);
                }
            });
        }
    }

    /**
     * Reloads wechatTypes and adds an "other" entry at the end, which opens the add dialog when
     * picked. When typeId matches a loaded type, wechatAttributes is replaced by that type's
     * attributes.
     */
    private void loadWechatTypes(final boolean show) {

        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).selectWechatGoodsTypes(company.getCid(), sid, null, false,
                false, new IInterFace.IGetWechatGoodsTypesLisenter() {

                    @Override
                    public void getResult(List<WeChatGoodsTypes> goodstypes) {
                        // The list is cleared even on failure, so afterwards it holds only the
                        // "other" entry.
                        wechatTypes.clear();
                        if (goodstypes != null) {
                            wechatTypes.addAll(goodstypes);
                            if (!TextUtils.isEmpty(typeId)) {
                                for (WeChatGoodsTypes types : goodstypes) {
                                    if (types.getId().equals(typeId)) {
                                        wechatAttributes = new ArrayList<WeChatGoodsAttributes>();
                                        if (types.getWechatgoodsattributes() != null) {
                                            wechatAttributes.addAll(types.getWechatgoodsattributes());
                                        }
                                    }
                                }
                            }
                        }
                        WeChatGoodsTypes types = new WeChatGoodsTypes();
                        types.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                        wechatTypes.add(types);
                        if (show) {
                            showWeChatGoodsTypeDialog(wechatTypes);
                        }
                    }
                });

        addHttpHandler(mCancelable);

    }

    /**
     * Reloads wechatAttributes for the current typeId; the list object is kept and refilled, so
     * views holding it see the new contents.
     */
    private void loadWechatAttributes(final boolean show) {
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).selectWechatGoodsAttributes(company.getCid(), sid, typeId,
                false, new IInterFace.IGetWechatGoodsAttributesLisenter() {

                    @Override
                    public void getResult(List<WeChatGoodsAttributes> attributes) {
                        wechatAttributes.clear();
                        if (attributes != null) {
                            wechatAttributes.addAll(attributes);
                        }

                        if (show) {
                            showAttributeDialog(wechatAttributes);
                        }

                    }
                });
        addHttpHandler(mCancelable);
    }

    private void loadWechatTags(final boolean show) {
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).selectWechatGoodsTags(company.getCid(), sid, false,
                new IInterFace.IGetWechatGoodsTagsLisenter() {

                    @Override
                    public void getResult(List<WeChatGoodsTags> tags) {
                        wechatTags.clear();
                        if (tags != null) {
                            //--------------- 积分兑换 tag is left out of the list
                            for (WeChatGoodsTags tag : tags) {
                                if (tag.getName().equals("积分兑换")) {
                                    // Removing and breaking at once leaves the loop before its
                                    // iterator is used again, avoiding a
                                    // ConcurrentModificationException.
                                    tags.remove(tag);
                                    break;
                                }
                            }
                            wechatTags.addAll(tags);
                        }
                        // An "other" entry always ends the list, even when loading failed.
                        WeChatGoodsTags tag = new WeChatGoodsTags();
                        tag.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                        wechatTags.add(tag);
                        if (show) {
                            showTagDialog(wechatTags);
                        }
                    }
                });
        addHttpHandler(mCancelable);
    }

    /**
     * Reloads goodsTypes and adds an "other" entry at the end; in edit or copy mode the name
     * matching goods typeid is shown. A null result leaves the old list and opens no dialog.
     */
    private void loadGoodsTypes(final boolean show) {
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).QueryGoodsType(company.getCid(), null, null,
                new IInterFace.QueryGoodsTypeListener() {

                    @Override
                    public void getResult(List<GoodsTypeBean> types) {

                        if (types != null) {
                            goodsTypes.clear();
                            goodsTypes.addAll(types);
                            if (isEditMode || isCopy) {
                                for (GoodsTypeBean type : types) {
                                    // Type ids are compared as numbers, which matches
                                    // GoodsTypeBean ids being set into the int goodsTypeId2.
                                    if (type.getId() == goods.getTypeid()) {
                                        typeView.setText(type.getName());
                                        break;
                                    }
                                }
                            }
                            GoodsTypeBean type = new GoodsTypeBean();
                            type.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                            goodsTypes.add(types.size(), type);
                            if (show) {
                                showGoodsTypeDialog(goodsTypes);
                            }
                        }
                    }
                });

        addHttpHandler(mCancelable);
    }

    /**
     * Loads customer levels, then prepares rebateMap before opening the rebate screen. New goods
     * seed a "0" rebate per level on first load. Edited goods load stored rebates, with level
     * entries going into the map without overwriting existing keys and single-customer entries
     * into rebateList; with none stored, a default reply seeds zeros and marks the later save as
     * an add, and any other reply disables rebates.
     */
    private void loadCustomerRebates() {
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).qureyCustomerLevelByCid(company.getCid(), false, new IInterFace.ICustomerGroupListener() {

            @Override
            public void getResult(final List<CustomerTypeBean> customers) {

                if (customers == null) {
                    return;
                }
                for (CustomerTypeBean customer : customers) {
                    if (!isEditMode) {
                        if (isFirstLoad) {
                            ConsumerRebateBean rebate = new ConsumerRebateBean();
                            rebate.setConsumerlevelid(customer.getId());
                            rebate.setRebate("0");
                            rebateMap.put(customer.getId(), rebate);
                        }
                    }
                }

                if (!isEditMode) {
                    consumerLevelLayout.removeAllViews();
                    showCustomerRebateDialog(customers);
                } else {

                    Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity())
                            .selectConsumerRebate(company.getCid(), goods.getSid(), goods.getGoodsid(), false,
                                    new IInterFace.ICustomerRebateIsSuccessListener() {

                                        @Override
                                        public void getResult(boolean isDefault, List<ConsumerRebateBean> rebates) {

                                            // Rebates with a level id go to the map; ones with
                                            // only a consumer go to the list.
                                            if (rebates != null && rebates.size() > 0) {
                                                for (ConsumerRebateBean rebate : rebates) {
                                                    if (StringUtil.isNotEmpty(rebate.getConsumerlevelid())) {
                                                        if (!rebateMap.containsKey(rebate
                                                                .getConsumerlevelid())) {
                                                            rebateMap.put(rebate.getConsumerlevelid(), rebate);
                                                        }
                                                    } else {
                                                        if (!TextUtils.isEmpty(rebate.getConsumer())) {
                                                            rebateList.add(rebate);
                                                        }
                                                    }
                                                }
                                            } else {

                                                if (isDefault) {

                                                    for (CustomerTypeBean customer : customers) {
                                                        ConsumerRebateBean rebate = new ConsumerRebateBean();
                                                        rebate.setConsumerlevelid(customer.getId());
                                                        rebate.setRebate("0");
                                                        rebateMap.put(customer.getId(), rebate);
                                                    }
                                                    customerRebateFromDefault = true;
                                                } else {
                                                    rebateEnabled = false;
                                                }
                                            }

                                            showCustomerRebateDialog(customers);
                                        }
                                    });

                    addHttpHandler(mCancelable);
                }

            }
        });
        addHttpHandler(mCancelable);
    }

    /**
     * The rebate screen returns its map through request code 1005; nothing opens while
     * rebateEnabled is false.
     */
    private void showCustomerRebateDialog(List<CustomerTypeBean> customers) {
        if (rebateEnabled) {
            NavigateUtil.startCustomerRebateDialogActivity(getActivity(), customers, rebateMap,
                    1005);
        }
    }

    /**
     * Saves a custom unit through insertCustom with the "N" flag, then applies it to goods and to
     * the views chosen by type: 1 updates only the second unit hint, anything else updates every
     * main unit view. The dialog stays open when the save fails.
     */
    private void addUnitAndUpdate(final String unit, final Dialog dialog, final int type) {
        String remarks = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_string);
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).insertCustom(sid, company.getCid(), unit, "N", remarks, true,
                new IInterFace.IOkOrFailureLisenter() {

                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            String s = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint_s, unit);
                            goods.setUnit(unit);
                            if (type == 1) {
                                serviceHintView.setText(s);
                            } else {
                                brandValueView.setText(s);
                                purchasePriceCompanyText.setText(s);
                                unitHintView3.setText(s);
                                sizeCompanyText.setText(unit);
                                safeStockUnitText.setText(unit);
                            }
                            dialog.dismiss();
                        }
                    }
                });
        addHttpHandler(mCancelable);
    }

    /**
     * Same save as addUnitAndUpdate for the stock unit pickers; on success it updates the price,
     * stock and safe stock unit views and closes the shared dialog.
     */
    private void addUnit(final String unit, final Dialog dialog) {
        String remarks = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_string);
        Callback.Cancelable mCancelable = LogicHttpImpl.create(getActivity()).insertCustom(sid, company.getCid(), unit, "N", remarks, true,
                new IInterFace.IOkOrFailureLisenter() {

                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            String s = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.unit_hint, unit);
                            goods.setUnit(unit);
                            purchasePriceCompanyText.setText(s);
                            unitHintView3.setText(s);
                            sizeCompanyText.setText(unit);
                            safeStockUnitText.setText(unit);
                            EditGoodsFragment.this.dialog.dismiss();
                        }
                    }
                });
        addHttpHandler(mCancelable);
    }

    /**
     * Shows the saved producers as a menu anchored to the field; item ids are the option index
     * plus 1, so id 3 fills in the third option. A null list shows nothing.
     */
    private void showPopupOptions(final EditText view, final List<String> options) {

        if (options == null) {
            return;
        }

        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(view);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                for (int i = 0; i < options.size(); i++) {
                    menu.add(0, i + 1, 0, options.get(i));
                }
            }

            @Override
            public boolean onMenuItemSelected(MenuItem item2, MenuItem bottomMenuItem) {
                int id = item2.getItemId();

                for (int i = 0; i < options.size(); i++) {
                    if (id == i + 1) {
                        view.setText(options.get(i));
                    }
                }
                return true;
            }

        });
        menu.setOrangeTheme(false);
        menu.setArrowOrientation(MenuHelper.ArrowOrientation.Right_Up);
        menu.setAutoPopup(false);
        menu.show();
    }

    /**
     * Points cameraImagePath at "cache.jpg" in an "imgTmp" folder on external storage, creating
     * the folder when missing, so every crop reuses the same file.
     */
    private void initImageTempPath() {
        File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + "imgTmp");
        if (!dir.exists()) {
            dir.mkdirs();
        }

        File mCameraImageFile = new File(dir, "cache.jpg");
        cameraImagePath = mCameraImageFile.getAbsolutePath();
    }

    @Override
    public void onSuccess(int flag) {
        // Flag 4 continues the image choice flow once the permission request succeeds.
        if (flag == 4) {
            ChoiceImageUtil.getInstance().requestPermissionSuccess();
        }
    }

    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
    }

    /**
     * Lists the attributes followed by one extra add row. Selection is kept in selectedAttributes,
     * which starts from the ids in wcAttributeId and includes every row added through the add row.
     */
    private class AttributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<WeChatGoodsAttributes> attributeItems;
        private int viewMode = 0;
        /**
         * showAttributeDialog reads this list on confirm, and may modify it there.
         */
        final List<WeChatGoodsAttributes> selectedAttributes = new ArrayList<WeChatGoodsAttributes>();
        // ids of the attributes that start out selected
        private List<String> selectedIds;

        /**
         * Reads wcAttributeId at construction, so the initial selection reflects the last
         * confirmed attributes.
         */
        public AttributeAdapter() {
            attributeItems = new ArrayList<WeChatGoodsAttributes>();
            selectedIds = new ArrayList<>();

            String[] ids = null;
            if (!TextUtils.isEmpty(wcAttributeId)) {
                ids = wcAttributeId.split(",");
            }
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    selectedIds.add(ids[i]);
                }
            }
        }

        /**
         * New rows are marked as added, tied to the current type, store and company, and selected
         * at once, so confirm demands a name and a price for them.
         */
        public void addAttribute() {
            WeChatGoodsAttributes attr = new WeChatGoodsAttributes();
            attr.setAdd(true);
            attr.setTypeId(typeId);
            attr.setSid(sid);
            attr.setCid(company.getCid());
            attributeItems.add(attr);
            selectedAttributes.add(attr);
            notifyItemInserted(attributeItems.size() - 1);
            layoutManager.scrollToPosition(attributeItems.size() - 1);
        }

        /**
         * The adapter keeps the passed list rather than a copy, so rows added later land in the
         * caller's list.
         */
        public void setAttributes(List<WeChatGoodsAttributes> attributes) {
            this.attributeItems = attributes;
            for (WeChatGoodsAttributes attr : attributes) {
                if (selectedIds.contains(attr.getId()) && !selectedAttributes.contains(attr)) {
                    selectedAttributes.add(attr);
                }
            }
            notifyDataSetChanged();
        }

        public List<WeChatGoodsAttributes> getSelectedAttributes() {
            return selectedAttributes;
        }

        /**
         * The position just past the last attribute is the add row.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == attributeItems.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        private WeChatGoodsAttributes getAttributeAt(int position) {
            switch (getItemViewType(position)) {
                case 0:
                    return attributeItems.get(position);
                case 1:
                default:
                    return null;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    View view = LayoutInflater.from(parent.getContext()).inflate(com.ralrimex.wq.message.R.layout.wc_choice_attribute_item_layout, null);
                    return new AttributeViewHolder(view);
                case 1:
                    View v = LayoutInflater.from(parent.getContext()).inflate(com.ralrimex.wq.message.R.layout.wc_choice_attribute_add_item_layout, null);
                    return new AddViewHolder(v);

            }
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            switch (getItemViewType(position)) {
                case 0:
                    final AttributeViewHolder attrHolder = (AttributeViewHolder) holder;
                    final WeChatGoodsAttributes attribute = getAttributeAt(position);

                    // Checked rows show the name in orange and unchecked ones in the default
                    // color.
                    if (selectedAttributes.contains(attribute)) {
                        attrHolder.checkBox.setChecked(true);
                        attrHolder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                    } else {
                        attrHolder.checkBox.setChecked(false);
                        attrHolder.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    }

                    if (!TextUtils.isEmpty(attribute.getName())) {
                        attrHolder.nameView.setText(attribute.getName());
                    } else {
                        attrHolder.nameView.setText("点击输入");
                    }
                    // Only added rows let the name be edited; every row lets the price be edited.
                    if (attribute.isAdd()) {
                        attrHolder.nameView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showAttributeInputDialog((TextView) v, attribute, 1);
                            }
                        });
                    }

                    // An empty price shows "0元" for added rows and "原价" for loaded ones.
                    if (TextUtils.isEmpty(attribute.getPrice())) {
                        if (attribute.isAdd()) {
                            attrHolder.priceView.setText("0元");
                        } else {
                            attrHolder.priceView.setText("原价");
                        }
                    } else {
                        attrHolder.priceView.setText(attribute.getPrice() + "元");
                    }
                    attrHolder.priceView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAttributeInputDialog((TextView) v, attribute, 0);
                        }
                    });
                    // Tapping a row toggles its selection and redraws that row.
                    attrHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedAttributes.contains(attribute)) {
                                selectedAttributes.remove(attribute);
                            } else {
                                selectedAttributes.add(attribute);
                            }
                            notifyItemChanged(position);
                        }
                    });
                    break;
                case 1:
                default:
                    final AddViewHolder holder1 = (AddViewHolder) holder;
                    holder1.addIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addAttribute();
                        }
                    });
                    break;
            }
        }

        /**
         * One more than the attribute count, for the add row.
         */
        @Override
        public int getItemCount() {
            return attributeItems.size() + 1;
        }


    }
}
