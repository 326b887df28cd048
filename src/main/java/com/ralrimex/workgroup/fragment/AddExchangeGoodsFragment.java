/*
 * Builds a form for creating or editing a goods item that is bought with points, fills a GoodsBean
 * from the user's choices and sends it to the server. onActivityCreated binds the views, reads the
 * arguments and then wires each field. Most pickers fetch their options through LogicHttpImpl
 * callbacks and show a bottom Dialog. A selection there writes to the views and to shared fields
 * such as typeId, the comma-joined attribute strings, tagId and photoPaths. Images return through
 * onActivityResult, first for cropping and then for upload, and only server paths are kept. On
 * submit, checkInput validates and copies those fields into goods, then submitGoods picks add or
 * update by editMode.
 */
package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.common.view.FlowLayout;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.ChoiceImageUtil;
import com.ralrimex.workgroup.baselibrary.util.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.util.FileCacheUtils;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.SingleCheckView;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.WeChatGoodsAttributes;
import com.ralrimex.workgroup.beans.WeChatGoodsTags;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.utils.NumberUtil;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Implements IFragmentRequestPermission, whose onSuccess is left empty below; most picker dialogs
 * share the single dialog field, so opening one first dismisses whichever was shown last.
 */
public class AddExchangeGoodsFragment extends BaseFragment implements IFragmentRequestPermission {
    private View rootView;
    private EditText goodsNameEdit;
    private TextView goodsNameStar;
    private HeadImageManagerView pictureView;
    private TextView pictureTitle;
    private TextView purchasePriceView;
    private LinearLayout attributeImageLayout;
    private LinearLayout unitSelectLayout;
    private TextView purchaseUnitView;
    private TextView costTitle;
    private LinearLayout costLayout;
    private TextView exchangeIntegralTitle;
    private TextView integralNumberView;
    private TextView integralCostView;
    private TextView stockUnitView;
    private EditText stockEdit;
    private LinearLayout stockUnitLayout;
    private TextView stockTitle;
    private CommonSwitch enableSwitch;
    private TextView cancelButton;
    private TextView submitButton;
    /**
     * Most recently opened picker dialog; showUnitDialog, showCustomUnitDialog,
     * showSelectableUnitDialog, showAttributeDialog, showGoodsTypeDialog and
     * showGoodsTypeListDialog dismiss it and then reassign it, so only one of them is on screen at
     * a time.
     */
    private Dialog dialog;

    private CompanyBean company;
    private StoreBean store;
    private String sid;
    /**
     * The bean being edited or built; in add mode initData creates an empty one, field setup and
     * pickers write into it directly, and checkInput fills the rest just before sending.
     */
    private GoodsBean goods;
    /**
     * True only when the arguments carried a goods_bean; it chooses update over add on submit and
     * decides whether each field is prefilled from goods.
     */
    private boolean editMode;
    private String goodsId;
    /**
     * Server paths of uploaded pictures; the picture view shows only index 0, and checkInput needs
     * at least one entry and joins them with commas.
     */
    private List<String> photoPaths;
    /**
     * Unit choices from the server; loadCustomUnits replaces this list, loadCustomUnitsWithType
     * refills it in place, and each unit dialog appends an 'other' entry to it.
     */
    private List<SingleBean> unitOptions;
    private List<GoodsTypeBean> goodsTypes;
    private List<GoodsFunctionDetailsBean> functionDetails;
    /**
     * Fixed crop target chosen by prepareTempImagePath; the cropped image is uploaded from this
     * path and the file is deleted after a successful upload.
     */
    private String tempImagePath;
    /**
     * The picked source image handed to the crop step; the 3021 result branch deletes it.
     */
    private File tempImageFile;
    private TextView typeNameView;
    private TextView typeStar;
    private LinearLayout typeImageLayout;
    /**
     * Cached wechat type options, with an 'other' entry appended by loadGoodsTypes; while it is
     * empty the type pickers fetch again instead of showing the cache.
     */
    private List<WeChatGoodsTypes> goodsTypeList = new ArrayList<>();
    private TextView attributeContentView;
    private TextView attributeTitle;
    /**
     * Id of the chosen wechat type; both attribute click handlers refuse to open the attribute
     * dialog while it is empty.
     */
    private String typeId;
    private String typeName;
    /**
     * These three strings are parallel comma-joined lists of the chosen attributes, e.g. ids
     * '3,7', names 'S,M' and prices '5,8'; they are rebuilt on each confirmed attribute selection
     * and copied into goods by checkInput.
     */
    private String attributeIds = "";
    private String attributeNames = "";
    private String attributePrices = "";
    /**
     * Filled asynchronously by loadGoodsTags; checkInput blocks submission until it is set.
     */
    private String tagId;
    /**
     * Tag name matched against the server's tag list to find tagId, and also stored on goods as
     * the tag name at submit.
     */
    private String tagName = "积分兑换";
    private TextView attributeHintView;
    private TextView functionTypeView;
    private TextView functionTypeStar;
    private LinearLayout functionTypeImageLayout;
    private View attributeLayout;
    private View attributeLine;
    /**
     * Unit names from resources; only units[0] is read, as the fallback unit for goods that have
     * none.
     */
    private String[] units = ResourceUtil.getStringArrayById(R.array.goods_unit);
    /**
     * Recreated by each showAttributeDialog; AttributeAdapter.addNewAttribute uses it to scroll to
     * the row it appends.
     */
    LinearLayoutManager attributeLayoutManager;
    /**
     * Set only by showGoodsTypeListDialog; 0 means no choice was made there, and checkInput then
     * leaves goods' typeid as it was.
     */
    private int goodsTypeId = 0;
    /**
     * Attribute rows of the chosen type; showAttributeDialog passes this same list to
     * AttributeAdapter.setAttributes, so rows the adapter adds land in this list too.
     */
    private List<WeChatGoodsAttributes> attributes = new ArrayList<>();

    /**
     * Looks up each view once from rootView; it must run before setupViews, which sets text and
     * listeners on these references.
     */
    private void initViews() {
        goodsNameEdit =
                (EditText) rootView.findViewById(R.id.goods_name);
        goodsNameStar = (TextView) rootView.findViewById(R.id.goods_star_im);
        pictureView =
                (HeadImageManagerView) rootView.findViewById(R.id.picture_views);
        pictureTitle =
                (TextView) rootView.findViewById(R.id.picture_name);
        purchasePriceView =
                (TextView) rootView.findViewById(R.id.purchase_price_textview);
        purchaseUnitView =
                (TextView) rootView.findViewById(R.id.ga_purchaseprice_company);
        costTitle = (TextView) rootView.findViewById(R.id.cost_title);
        unitSelectLayout = (LinearLayout) rootView.findViewById(R.id.ga_company_select);
        costLayout =
                (LinearLayout) rootView.findViewById(R.id.cost_layout);
        exchangeIntegralTitle = (TextView) rootView.findViewById(R.id.duihuanjifen_text);
        integralNumberView = (TextView) rootView.findViewById(R.id.jifen_number);
        integralCostView = (TextView) rootView.findViewById(R.id.jifen_chengben);
        stockUnitView =
                (TextView) rootView.findViewById(R.id.ga_size_company);
        stockEdit =
                (EditText) rootView.findViewById(R.id.stock_number_editview);
        this.stockUnitLayout =
                (LinearLayout) rootView.findViewById(R.id.ga_size_company_select);
        stockTitle =
                (TextView) rootView.findViewById(R.id.stock_title);
        enableSwitch =
                (CommonSwitch) rootView.findViewById(R.id.carditem_enable_button);
        cancelButton =
                (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitButton =
                (TextView) rootView.findViewById(R.id.submit);
        typeNameView = (TextView) rootView.findViewById(com.zenralia.phone.R.id.type_name);
        typeStar = (TextView) rootView.findViewById(R.id.type_star_im);
        typeImageLayout = (LinearLayout) rootView.findViewById(R.id.type_name_img_layout);
        attributeContentView = (TextView) rootView.findViewById(R.id.w_attribute_content);
        attributeTitle = (TextView) rootView.findViewById(R.id.w_attribute);
        attributeImageLayout = (LinearLayout) rootView.findViewById(R.id.w_attribute_img_layout);
        attributeLayout = rootView.findViewById(R.id.w_attribute_layout);
        attributeLine = rootView.findViewById(R.id.w_attribute_line);
        functionTypeView = (TextView) rootView.findViewById(R.id.function_type);
        functionTypeStar = (TextView) rootView.findViewById(R.id.function_type_im);
        functionTypeImageLayout = (LinearLayout) rootView.findViewById(R.id.function_type_img_layout);
        attributeHintView = (TextView) rootView.findViewById(R.id.w_attribute_wenhao);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the top padding equal to the top bar height keeps the form
        // below the bar.
        rootView = View.inflate(getActivity(), R.layout.wc_add_exchange_goods, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);

        return rootView;
    }

    /**
     * Left empty; data setup happens in onActivityCreated through initData.
     */
    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {

    }

    /**
     * On first launch the method returns before any view is bound, so the form stays inert.
     * Otherwise the order is fixed: initViews binds references, initData settles goods, sid and
     * editMode, and setupViews reads both.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }

        // ADJUST_PAN pans the window instead of resizing it when the keyboard opens over the input
        // fields.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        initViews();
        initData();
        setupViews();
    }

    /**
     * Resolves sid in three steps: the sid argument, then the store's sid when that is empty, and
     * in edit mode goods' own sid, which overrides both. Example: an empty sid argument, a store
     * with sid 's1' and no goods give sid 's1' and a new GoodsBean whose sid is 's1'.
     */
    private void initData() {
        Bundle bundle = getArguments();
        company = PersonInfoManager.getInstance().getCompanyBean();
        store = (StoreBean) bundle.getSerializable("store_bean");
        goods = (GoodsBean) bundle.getSerializable("goods_bean");
        sid = bundle.getString("sid");
        if (TextUtils.isEmpty(sid)) {
            if (store != null) {
                sid = store.getSid();
            }
        }
        // The presence of goods_bean alone switches on edit mode, fixes goodsId and sets the
        // modify title.
        if (goods != null) {
            editMode = true;
            sid = goods.getSid();
            goodsId = goods.getGoodsid();
            getTopBar().setTopBarTitle(R.string.modify_goods);
        } else {
            goods = new GoodsBean();
            if (store != null) {
                goods.setSid(store.getSid());
            } else {
                goods.setSid(sid);
            }
        }

        // Fresh lists; setupPictureField replaces photoPaths again in edit mode.
        photoPaths = new ArrayList<>();
        unitOptions = new ArrayList<>();
    }

    /**
     * Order matters here: setupGoodsTypeField restores typeId before the attribute click guards
     * read it, and setupPriceFields writes the default unit into goods before setupStockField
     * shows goods' unit. loadGoodsTags starts the tag lookup that checkInput later depends on.
     */
    private void setupViews() {
        setupNameField();
        setupPictureField();
        setupGoodsTypeField();
        setupFunctionField();
        setupAttributeFields();
        setupPriceFields();
        setupStockField();
        setupEnableSwitch();

        setupIntegralField();
        loadGoodsTags();
        setupButtons();
    }

    /**
     * Shows the stored points in edit mode, else '0积分', which is only display text: goods'
     * buyintegral is set only by the points dialog, so checkInput still asks for it until that
     * dialog is confirmed.
     */
    private void setupIntegralField() {
        // Html.fromHtml renders a coloured asterisk in front of the label; every required field
        // title below is built the same way.
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>兑换积分";
        exchangeIntegralTitle.setText(Html.fromHtml(s));
        if (editMode && !TextUtils.isEmpty(goods.getBuyintegral())) {
            integralNumberView.setText(goods.getBuyintegral() + "积分");
            integralCostView.setText("每个积分成本0.1元");
        } else {
            integralNumberView.setText("0积分");
            integralCostView.setText("每个积分成本0.1元");
        }
        integralNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kind 1 selects the points branch of showNumberInputDialog, which writes to
                // integralNumberView and goods.
                showNumberInputDialog(integralNumberView, 1);
            }
        });
    }

    /**
     * Cancel closes the hosting activity without saving; submit goes through submitGoods, which
     * validates first.
     */
    private void setupButtons() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitGoods();
            }
        });
    }

    /**
     * 检查用户输入
     */
    protected boolean checkInput() {
        // Checks run in this order and stop at the first failure: name, at least one picture,
        // type, functions, points, stock, tagId, purchase price. goods is written only after all
        // of them pass, so a failed check leaves goods as it was.
        String name = goodsNameEdit.getText().toString();
        if (TextUtils.isEmpty(name)) {
            goodsNameEdit.setError(ResourceUtil.getStringById(R.string.please_input_goods_name));
            showToast(R.string.please_input_goods_name, false);
            return false;
        }
        if (photoPaths == null
                || photoPaths.size() == 0) {
            showToast("请选择商品图片", false);
            return false;
        }
        // The type label counts as unset when it is empty or still shows '+'; a label set by
        // either type dialog passes.
        String goodsqq = typeNameView.getText().toString();
        if (goodsqq.equals("+") ||
                TextUtils.isEmpty(typeNameView.getText().toString())) {
            showToast(ResourceUtil.getStringById(R.string.please_select_good_type), false);
            return false;
        }
        if (TextUtils.isEmpty(goods.getFunctions())) {
            showToast("请输入功能分类", false);
            return false;
        }
        if (TextUtils.isEmpty(goods.getBuyintegral())) {
            showToast("请输入兑换积分", false);
            return false;
        }
        if (TextUtils.isEmpty(stockEdit.getText().toString())) {
            showToast("请输入库存", false);
            return false;
        }
        // tagId stays empty until the tag request answers with a tag named tagName, so this case
        // is reported to the user as a network problem.
        if (TextUtils.isEmpty(tagId)) {
            showToast("网络异常，请稍后再试！", false);
            return false;
        }
        // In add mode nothing in this class sets the purchase price before the price dialog is
        // confirmed, even though the view shows 0; the error goes on the TextView with no toast.
        if (TextUtils.isEmpty(goods.getPurchaseprice())) {
            purchasePriceView.setError(ResourceUtil.getStringById(R.string.input_empty));
            return false;
        }

        if (Float.valueOf(goods.getPurchaseprice()) < 0) {
            purchasePriceView.setError(ResourceUtil.getStringById(R.string.input_err1));
            return false;
        }
        goods.setSid(sid);
        goods.setClassName("Goods");
        goods.setName(goodsNameEdit.getText().toString());
        goods.setPurchaseprice(goods.getPurchaseprice());
        goods.setWctypeid(typeId);
        goods.setWctpname(typeName);
        goods.setWcattributeid(attributeIds);
        goods.setWcatname(attributeNames);
        goods.setWcatprice(attributePrices);
        goods.setWctagid(tagId);
        goods.setWctgname(tagName);
        // goodsTypeId 0 means the plain type list was never used, so the existing typeid is kept.
        if (goodsTypeId != 0) {
            goods.setTypeid(goodsTypeId);
        }
        // New goods get the current millisecond time as identifier; edits keep the stored one.
        if (!editMode) {
            String identify = String.valueOf(System.currentTimeMillis());
            goods.setIdentifier(identify);
        }

        // Unit price is the points divided by 10 with integer division, in line with the 0.1 per
        // point shown on screen: 25 points give '2', 9 points give '0'.
        String integralNumber = goods.getBuyintegral();
        if (!TextUtils.isEmpty(integralNumber)) {
            int inter = Integer.valueOf(integralNumber) / 10;
            goods.setUnitprice(inter + "");
        }

        goods.setTypename(typeNameView.getText().toString());
        // photoPaths ['a','b'] become 'a,b'.
        String photoStr = StringUtil.join(",", photoPaths);
        goods.setPhotos(photoStr);
        String stock = stockEdit.getText().toString();
        if (TextUtils.isEmpty(stock)) {
            stock = "0";
        }
        goods.setStocksize(Integer.valueOf(stock));
        goods.setIntegralstock(stock);
        // enabled and integralisuse are set in opposite senses from the switch: checked gives
        // enabled '1' and integralisuse '0'. setupEnableSwitch reads integralisuse the same way
        // when restoring.
        goods.setEnabled(enableSwitch.isChecked() ? "1" : "0");
        goods.setIntegralisuse(enableSwitch.isChecked() ? "0" : "1");
        // Both flags are '1' for every goods item submitted from this form.
        goods.setIsintegral("1");
        goods.setIswechat("1");
        return true;
    }

    /**
     * Runs checkInput, which also copies the form into goods, then sends either an add or an
     * update with the company cid; both requests are registered through addHttpHandler.
     */
    protected void submitGoods() {
        if (!checkInput()) {
            return;
        }
        if (!editMode) {
            goods.setCid(company.getCid());
            // A returned bean posts EventBusBean code 109 for other listeners and closes the
            // activity; a null bean keeps the form open with a failure toast.
            Callback.Cancelable addGoodsHandler = LogicHttpImpl.create(getActivity())
                    .addGoods(company.getCid(), goods, true, new IInterFace.IGoodsLisenter() {
                        @Override
                        public void getResult(GoodsBean rb) {
                            if (rb != null) {
                                String ngid = rb.getGoodsid();
                                AddExchangeGoodsFragment.this.goodsId = ngid;
                                EventBusBean eb = new EventBusBean(109);
                                EventBus.getDefault().post(eb);
                                getActivity().finish();
                            } else {
                                showToast(R.string.add_failure, false);
                            }
                        }
                    });
            addHttpHandler(addGoodsHandler);
        } else {
            goods.setCid(company.getCid());
            // A successful update also returns the edited goods as goods_bean with RESULT_OK, so
            // the calling screen can refresh its copy.
            Callback.Cancelable updateGoodsHandler = LogicHttpImpl.create(getActivity())
                    .updateGoods(company.getCid(), goods, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean result) {
                            if (result) {
                                EventBusBean eb = new EventBusBean(109);
                                EventBus.getDefault().post(eb);
                                Intent intent = new Intent();
                                intent.putExtra("goods_bean", goods);
                                getActivity().setResult(Activity.RESULT_OK, intent);
                                getActivity().finish();
                            } else {
                                showToast(R.string.update_failure, false);
                            }
                        }
                    });
            addHttpHandler(updateGoodsHandler);
        }
    }

    /**
     * New goods start switched on; in edit mode the switch is on only when integralisuse equals
     * '0'. The listener keeps goods' enabled flag in step, and checkInput sets both flags again
     * from the switch at submit.
     */
    private void setupEnableSwitch() {
        enableSwitch.setTrackDrawable(ResourceUtil.getDrawableById(R.drawable.wc_widget_switch_track_selector));
        if (editMode) {
            if (goods.getIntegralisuse().equals("0")) {
                enableSwitch.setChecked(true);
            } else {
                enableSwitch.setChecked(false);
            }
        } else {
            enableSwitch.setChecked(true);
        }
        enableSwitch.setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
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
     * Lists the loaded units plus a trailing 'other' entry in a flow layout. Picking a unit sets
     * goods' unit and both unit labels using the unit_hint format. Picking 'other' opens
     * showCustomUnitDialog.
     */
    private void showUnitDialog(List<SingleBean> sbs) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        // Width is 90 percent of the screen, e.g. 1080 * 9 / 10 = 972 px on a 1080 px screen, and
        // the bottom margin is 80 passed through computeDimension; the other bottom dialogs use
        // the same sizing.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);

        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params.topMargin = margin;
        params.bottomMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;

        // A null list returns after the dialog is built but before it is shown, so nothing
        // appears.
        if (sbs == null)
            return;
        // The 'other' entry is appended to the passed list itself, which loadCustomUnits replaces
        // with a fresh server list on each load.
        SingleBean sb = new SingleBean();
        sb.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
        sbs.add(sb);

        for (final SingleBean unit : sbs) {
            final SingleCheckView scv = new SingleCheckView(getActivity());
            scv.getTitleTextView().setText(unit.getName());
            scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(scv, params);

            scv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every row is cleared before the tapped one is marked, which makes the flow
                    // layout behave as a single choice.
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = flowLayout.getChildAt(i);
                        if (child instanceof SingleCheckView) {
                            ((SingleCheckView) child).getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            ((SingleCheckView) child).getCheckBoxEx().setChecked(false);
                        }
                    }
                    // The 'other' entry is recognised by comparing its name with the 'other'
                    // resource string, so a real unit with that name would act the same way.
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(unit.getName())) {
                        // 其他属性，弹出输入框自定义
                        showCustomUnitDialog();
                    } else {
                        scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        scv.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        String unitStr = scv.getTitleTextView().getText().toString();
                        String purchaseUnitStr = ResourceUtil.getStringById(R.string.unit_hint, unitStr);

                        goods.setUnit(unitStr);
                        purchaseUnitView.setText(purchaseUnitStr);
                        stockUnitView.setText(unitStr);
                        dialog.dismiss();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Replaces the unit list dialog with a text input and stores it in the dialog field. Confirm
     * rejects empty text with a toast and an error mark. Otherwise it hands the unit to
     * insertCustomUnit together with this same dialog.
     */
    private void showCustomUnitDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);

        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView tv1 = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView tv2 = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        et.setHint(ResourceUtil.getStringById(R.string.input_until));
        et.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        final Editable etext = et.getText();
        // Places the cursor at the end of any text already in the field.
        Selection.setSelection(etext, etext.length());
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(et.getText().toString())) {
                    showToast(R.string.input_empty, false);
                    et.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    String unitStr = et.getText().toString();

                    insertCustomUnit(unitStr, dialog);
                }
            }
        });

        // The keyboard is hidden when the dialog goes away and requested 300 ms after the dialog
        // shows.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et.postDelayed(new Runnable() {
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Saves the typed unit as a custom entry for this sid and company with flag 'N' and the
     * unit_string label. Only on success does the unit reach goods and the labels, and the field
     * dialog, at this point the input dialog, closes. A failed save leaves the input open with no
     * message.
     */
    private void insertCustomUnit(final String unitStr, final Dialog unitDialog) {
        final String stringById = ResourceUtil.getStringById(R.string.unit_string);
        Callback.Cancelable customHandler = LogicHttpImpl.create(getActivity())
                .insertCustom(sid, company.getCid(), unitStr, "N", stringById, true, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            String purchaseUnitStr = ResourceUtil.getStringById(R.string.unit_hint, unitStr);

                            goods.setUnit(unitStr);
                            purchaseUnitView.setText(purchaseUnitStr);
                            stockUnitView.setText(unitStr);
                            dialog.dismiss();
                        }
                    }
                });
        addHttpHandler(customHandler);
    }

    /**
     * Fetches the company's custom entries with flag 'N'; the unit dialog opens only for a
     * non-empty result, so an empty or failed answer shows nothing.
     */
    private void loadCustomUnits() {
        Callback.Cancelable customHandler = LogicHttpImpl.create(getActivity())
                .selectCustom(null, null, company.getCid(), null, "N", false, new IInterFace.ISelectCustomLisenter() {
                    @Override
                    public void getResult(List<SingleBean> list) {
                        if (list != null && list.size() > 0) {
                            unitOptions.clear();
                            // unitOptions now refers to the server's list, which showUnitDialog
                            // then extends with 'other'.
                            unitOptions = list;
                            showUnitDialog(unitOptions);
                        }
                    }
                });
        addHttpHandler(customHandler);
    }

    /**
     * units[0] is shown first and then replaced by goods' unit, which setupPriceFields has already
     * set. Tapping the stock unit loads units for showUnitDialog. In edit mode the stock text
     * comes from integralstock, the same value checkInput writes back.
     */
    private void setupStockField() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.stock);
        stockTitle.setText(Html.fromHtml(s));
        stockUnitView.setText(units[0]);
        if (!TextUtils.isEmpty(goods.getUnit())) {
            stockUnitView.setText(goods.getUnit());
        }
        stockUnitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCustomUnits();
            }
        });
        if (editMode) {
            if (!TextUtils.isEmpty(goods.getIntegralstock())) {
                stockEdit.setText(goods.getIntegralstock());
            }
        }
    }

    /**
     * Same single-choice unit list as showUnitDialog, opened from the purchase unit, but labels
     * use unit_hint_s and a pick updates goods only for unitType 0. The appended 'other' entry
     * gets the list size as its id, e.g. 4 for four loaded units.
     */
    private void showSelectableUnitDialog(List<SingleBean> sbs, final int unitType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);

        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(getActivity(), 8);
        params.topMargin = margin;
        params.bottomMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;

        // A null list returns before the dialog is shown.
        if (sbs == null) {
            return;
        }
        SingleBean sb = new SingleBean();
        sb.setId(sbs.size());
        sb.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
        sbs.add(sb);
        for (final SingleBean unit : sbs) {
            Log.d("SingleBean", unit.getName());
            final SingleCheckView scv = new SingleCheckView(getActivity());
            scv.getTitleTextView().setText(unit.getName());
            scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(scv, params);

            scv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = flowLayout.getChildAt(i);
                        if (child instanceof SingleCheckView) {
                            ((SingleCheckView) child).getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            ((SingleCheckView) child).getCheckBoxEx().setChecked(false);
                        }
                    }
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(unit.getName())) {
                        // 其他属性，弹出输入框自定义
                        showCustomUnitInputDialog(unitType);
                    } else {
                        scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        scv.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        String unitStr = scv.getTitleTextView().getText().toString();
                        String stringById = ResourceUtil.getStringById(R.string.unit_hint_s, unitStr);

                        if (unitType == 0) {
                            goods.setUnit(unitStr);
                            purchaseUnitView.setText(stringById);
                            stockUnitView.setText(unitStr);
                        }
                        dialog.dismiss();
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Unlike showCustomUnitDialog, the input dialog here is local, so the dialog field keeps
     * pointing at the dismissed list. The confirm path passes unitType on to
     * insertCustomUnitWithType.
     */
    private void showCustomUnitInputDialog(final int unitType) {
        if (dialog != null) {
            dialog.dismiss();
        }
        final Dialog unitDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        unitDialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);

        TextView title = (TextView) unitDialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout dialogLayout = (LinearLayout) unitDialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        unitDialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText et = (EditText) unitDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView tv1 = (TextView) unitDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView tv2 = (TextView) unitDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        et.setHint(ResourceUtil.getStringById(R.string.input_until));
        et.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        final Editable etext = et.getText();
        Selection.setSelection(etext, etext.length());
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitDialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only marks the field with an error; there is no toast in this
                // dialog.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    et.setError(ResourceUtil.getStringById(R.string.input_empty));
                } else {
                    String unitStr = et.getText().toString();

                    insertCustomUnitWithType(unitStr, unitDialog, unitType);
                }
            }
        });

        unitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        unitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et.postDelayed(new Runnable() {
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        unitDialog.show();
    }

    /**
     * Saves the unit the same way as insertCustomUnit. On success it writes goods' unit and both
     * labels with unit_hint_s whatever unitType is, then closes the passed input dialog.
     */
    private void insertCustomUnitWithType(final String unitStr, final Dialog unitDialog, final int unitType) {
        final String ST = ResourceUtil.getStringById(R.string.unit_string);
        Callback.Cancelable customHandler = LogicHttpImpl.create(getActivity())
                .insertCustom(sid, company.getCid(), unitStr, "N", ST, true, new IInterFace.IOkOrFailureLisenter() {
                    @Override
                    public void getResult(boolean result) {
                        if (result) {
                            String stringById = ResourceUtil.getStringById(R.string.unit_hint_s, unitStr);
                            goods.setUnit(unitStr);
                            purchaseUnitView.setText(stringById);
                            stockUnitView.setText(unitStr);
                            unitDialog.dismiss();
                        }
                    }
                });
        addHttpHandler(customHandler);
    }

    /**
     * Copies the result into the existing unitOptions list after clearing it, so the 'other' entry
     * from an earlier opening is dropped before showSelectableUnitDialog adds a new one.
     */
    private void loadCustomUnitsWithType(final int unitType) {
        Callback.Cancelable customHandler = LogicHttpImpl.create(getActivity())
                .selectCustom(null, null, company.getCid(), null, "N", false, new IInterFace.ISelectCustomLisenter() {
                    @Override
                    public void getResult(List<SingleBean> list) {
                        if (list != null && list.size() > 0) {
                            unitOptions.clear();
                            unitOptions.addAll(list);
                            showSelectableUnitDialog(unitOptions, unitType);
                        }
                    }
                });
        addHttpHandler(customHandler);
    }

    /**
     * Shows the stored purchase price formatted by NumberUtil.numBerUnit, or 0 when there is none.
     * Goods without a unit get units[0] written in here, so later readers of goods' unit find a
     * value.
     */
    private void setupPriceFields() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.cost_star);
        costTitle.setText(Html.fromHtml(s));
        if (!TextUtils.isEmpty(goods.getPurchaseprice())) {
            purchasePriceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, NumberUtil.numBerUnit(goods.getPurchaseprice())));
        } else {
            purchasePriceView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
        }

        if (!TextUtils.isEmpty(goods.getUnit())) {
            String stringById = ResourceUtil.getStringById(R.string.unit_hint, goods.getUnit());
            purchaseUnitView.setText(stringById);
        } else {
            String unit = units[0];
            String stringById = ResourceUtil.getStringById(R.string.unit_hint, unit);
            purchaseUnitView.setText(stringById);
            goods.setUnit(unit);
        }

        unitSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // unitType 0 is the kind for which showSelectableUnitDialog updates goods and both
                // unit labels.
                loadCustomUnitsWithType(0);
            }
        });

        purchasePriceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Kind 0 is the purchase price branch of showNumberInputDialog.
                showNumberInputDialog(purchasePriceView, 0);
            }
        });
    }

    /**
     * One input dialog serves several values chosen by inputKind: 0 purchase price, 1 points, 2
     * and 3 plain text into valueView, 4 handling cost. Input starting with '.' is rejected for
     * every kind and keeps the dialog open. Each accepted branch writes its value and then closes
     * the dialog.
     */
    public void showNumberInputDialog(final TextView valueView, final int inputKind) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView tv1 = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView tv2 = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        if (inputKind == 0) {
            et.setHint(ResourceUtil.getStringById(R.string.input_purchaseprice));
        } else if (inputKind == 1) {
            et.setHint("请输入积分");
            // Points accept digits only, so checkInput's Integer.valueOf receives digit text.
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        et.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        final Editable etext = et.getText();
        Selection.setSelection(etext, etext.length());
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et.getText().toString();
                if (!TextUtils.isEmpty(str) && str.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    et.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                // Blank price input is stored as '0': confirming an empty field sets goods'
                // purchaseprice to '0' and shows 0 in the currency format.
                if (inputKind == 0) {
                    if (TextUtils.isEmpty(str)) {
                        valueView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, "0"));
                        goods.setPurchaseprice("0");
                    } else {
                        valueView.setText(ResourceUtil.getStringById(R.string.RMB_unit_s, str));
                        goods.setPurchaseprice(str);
                    }
                } else if (inputKind == 1) {
                    // Points must not be empty or only zeros. On rejection the dialog stays open.
                    // Accepted points always go to integralNumberView, whatever valueView was
                    // passed.
                    if (TextUtils.isEmpty(str) || str.matches("0+")) {
                        showToast("兑换积分数必须大于0", false);
                        et.setError("兑换积分数必须大于0");
                        return;
                    } else {
                        integralNumberView.setText(str + "积分");
                        integralCostView.setText("每个积分成本0.1元");
                        goods.setBuyintegral(str);
                    }
                } else if (inputKind == 2) {
                    if (TextUtils.isEmpty(str)) {
                        valueView.setText("0");
                    } else {
                        valueView.setText(str);
                    }
                } else if (inputKind == 3) {
                    if (TextUtils.isEmpty(str)) {
                        valueView.setText("0");
                    } else {
                        valueView.setText(str);
                    }
                } else if (inputKind == 4) {
                    // Handling cost keeps the raw text in goods but shows it formatted by
                    // NumberUtil.numBerUnit.
                    if (TextUtils.isEmpty(str)) {
                        valueView.setText("0");
                        goods.setHandingcost("0");
                    } else {
                        goods.setHandingcost(str);
                        valueView.setText(NumberUtil.numBerUnit(str));
                    }
                }

                dialog.dismiss();
            }
        });

        // The keyboard is hidden on dismiss and requested 300 ms after the dialog shows.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et.postDelayed(new Runnable() {
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * The attribute row is hidden, but its state is still kept: stored ids, names and prices are
     * restored from goods. An edit that never opens the attribute dialog therefore submits them
     * unchanged.
     */
    private void setupAttributeFields() {
        attributeLayout.setVisibility(View.GONE);
        attributeLine.setVisibility(View.GONE);
        // An existing attribute selection, including its prices, is restored from goods.
        if (!TextUtils.isEmpty(goods.getWcatname())) {
            ViewUtil.show(attributeContentView);
            ViewUtil.hide(attributeImageLayout);
            attributeIds = goods.getWcattributeid();
            attributeNames = goods.getWcatname();
            attributePrices = goods.getWcatprice();
            attributeContentView.setText(goods.getWcatname());
        } else {
            ViewUtil.hide(attributeContentView);
            ViewUtil.show(attributeImageLayout);
        }

        attributeImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a chosen type there is no attribute list to pick from, so the dialog is
                // refused with a toast.
                if (TextUtils.isEmpty(typeId)) {
                    showToast("请先选择商品分类", false);
                    return;
                }
                // The cached attributes list is shown as it is; no reload is requested on this
                // path.
                showAttributeDialog(attributes);
            }
        });
        attributeContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(typeId)) {
                    showToast("请先选择商品分类", false);
                    return;
                }
                showAttributeDialog(attributes);
            }
        });
        attributeHintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAttributeHintDialog();
            }
        });
    }

    /**
     * A one-button hint dialog held in a local variable, so the shared dialog field is left
     * untouched.
     */
    private void showAttributeHintDialog() {
        Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_add_store_hint_dialog_layout);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView tv = (TextView) dialog.findViewById(com.zenralia.phone.R.id.hint_content);
        TextView leftView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.dialog_left);

        tv.setText("若商品有不同的[型号]、[颜色]、[款式]、[尺码]，请点击[>]后点击[+]，添加二级分类。\n如无，可不填写。");
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The name is prefilled only in edit mode and only when it is non-empty.
     */
    private void setupNameField() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>产品";
        goodsNameStar.setText(Html.fromHtml(s));
        if (editMode) {
            String string = goods.getName();
            if (!TextUtils.isEmpty(string)) {
                goodsNameEdit.setText(goods.getName());
            }
        }
    }

    /**
     * The picture view runs in single mode. The camera and gallery buttons start ChoiceImageUtil,
     * whose results come back to onActivityResult. Tapping the image opens the viewer on
     * photoPaths from index 0, and delete clears both the list and the view.
     */
    private void setupPictureField() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>图片";
        pictureTitle.setText(Html.fromHtml(s));
        pictureView.getHeadTextView().setVisibility(View.GONE);
        pictureView.getBottomLineView().setVisibility(View.GONE);
        pictureView.setSingleMode(true);
        pictureView.getMidLineView().setVisibility(View.GONE);
        pictureView.getTakePhotoLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePhoto(getActivity());
            }
        });
        pictureView.getTakePicktureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChoiceImageUtil.getInstance().takePickture(getActivity());
            }
        });
        pictureView.getSingleImageView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startMsgDetailImageActivity(getActivity(), photoPaths, 0, false);
            }
        });
        pictureView.getSingleDeleteView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                photoPaths.clear();
                pictureView.setSinglePath(null);
            }
        });
        // In edit mode only the first of the stored comma-separated photos is kept, e.g.
        // 'a.jpg,b.jpg' leaves photoPaths as ['a.jpg'].
        if (editMode) {
            String photos = goods.getPhotos();
            String[] split = null;
            if (!TextUtils.isEmpty(photos)) {
                split = photos.split(",");
            }
            photoPaths = new ArrayList<String>();
            if (split != null && split.length > 0) {
                photoPaths.add(split[0]);
                pictureView.setSinglePath(split[0]);
            }
        }
    }

    /**
     * Refills the shared attributes list in place, so an adapter holding that list sees the
     * change; a null answer leaves it empty. With showDialog false it only refreshes the cache.
     */
    private void loadAttributes(final boolean showDialog) {
        Callback.Cancelable load = LogicHttpImpl.create(getActivity())
                .selectWechatGoodsAttributes(company.getCid(), sid, typeId, false,
                        new IInterFace.IGetWechatGoodsAttributesLisenter() {
                            @Override
                            public void getResult(List<WeChatGoodsAttributes> list) {
                                attributes.clear();
                                if (list != null) {
                                    attributes.addAll(list);
                                }
                                if (showDialog) {
                                    showAttributeDialog(attributes);
                                }
                            }
                        });
        addHttpHandler(load);
    }

    /**
     * Builds a fresh AttributeAdapter, which reads the current selection from attributeIds, and
     * shows the rows of list followed by an add row. Cancel drops unsaved rows. Confirm either
     * saves new rows first or builds the attribute strings directly.
     */
    private void showAttributeDialog(List<WeChatGoodsAttributes> list) {
        if (dialog != null) {
            dialog.dismiss();
        }
        final AttributeAdapter adapter = new AttributeAdapter();
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_choice_wc_attribute_dialog_layout);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        // A null list returns before any button is wired or the dialog is shown.
        if (list == null)
            return;

        TextView leftView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView rightView = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView tv = (TextView) dialog.findViewById(R.id.title_view);
        tv.setText("兑换积分");
        RecyclerView recyclerView = (RecyclerView) dialog.findViewById(com.zenralia.phone.R.id.recycler_view);
        attributeLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(attributeLayoutManager);
        recyclerView.setAdapter(adapter);
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // New rows from addNewAttribute sit in attributes, because the adapter holds that
                // same list, so cancel removes every row flagged isAdd; stepping i back after a
                // removal keeps the next row from being skipped.
                for (int i = 0; i < attributes.size(); i++) {
                    WeChatGoodsAttributes wga = attributes.get(i);
                    if (wga.isAdd()) {
                        attributes.remove(i);
                        i--;
                    }
                }
                dialog.dismiss();
            }
        });

        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The strings are cleared before the selection is read and rebuilt from it below.
                attributeIds = "";
                attributeNames = "";
                attributePrices = "";
                // This is the adapter's live selection list, so moving rows out of it also changes
                // what the adapter shows as selected.
                final List<WeChatGoodsAttributes> attributesByType = adapter.getSelectedAttributes();
                List<WeChatGoodsAttributes> newAttributes = new ArrayList<WeChatGoodsAttributes>();
                for (int i = 0; i < attributesByType.size(); i++) {
                    WeChatGoodsAttributes sb = attributesByType.get(i);
                    // A selected new row is sent only when both name and price are filled; one
                    // missing either stops the whole confirmation with a toast. A new row displays
                    // '0元' but its price stays empty until the price dialog is confirmed.
                    if (sb.isAdd() && !TextUtils.isEmpty(sb.getName()) && !TextUtils.isEmpty(sb.getPrice())) {
                        newAttributes.add(sb);
                        attributesByType.remove(i);
                        i--;
                    } else if (sb.isAdd() && (TextUtils.isEmpty(sb.getName()) || TextUtils.isEmpty(sb.getPrice()))) {
                        showToast("有已选择的新增项未填写", false);
                        return;
                    }
                }
                // New rows go to the server first. The saved rows it returns take their place in
                // the selection, and the caches are reloaded without dialogs. Only then are the
                // strings built.
                if (newAttributes.size() > 0) {
                    LogicHttpImpl.create(getActivity())
                            .insertWechatGoodsAttributes(newAttributes, true,
                                    new IInterFace.IGetWechatGoodsAttributesLisenter() {
                                        @Override
                                        public void getResult(List<WeChatGoodsAttributes> list) {
                                            if (list != null) {
                                                // These reloads are asynchronous, so the strings
                                                // below are built from the returned rows rather than
                                                // from the reloaded caches.
                                                loadAttributes(false);
                                                loadGoodsTypes(false);
                                                attributesByType.addAll(list);
                                                // Joins with commas and adds none after the element
                                                // whose indexOf is the last index: rows (1,S,5) and
                                                // (2,M,8) give ids '1,2', names 'S,M' and prices
                                                // '5,8'. indexOf returns the first match, so each
                                                // row is expected to appear once.
                                                for (WeChatGoodsAttributes wga : attributesByType) {
                                                    int index = attributesByType.indexOf(wga);
                                                    if (index < attributesByType.size() - 1) {
                                                        attributeIds = attributeIds + wga.getId() + ",";
                                                        attributeNames = attributeNames + wga.getName() + ",";
                                                        attributePrices = attributePrices + wga.getPrice() + ",";
                                                    } else {
                                                        attributeIds = attributeIds + wga.getId();
                                                        attributeNames = attributeNames + wga.getName();
                                                        attributePrices = attributePrices + wga.getPrice();
                                                    }
                                                }
                                                attributeContentView.setText(attributeNames);
                                                // With an empty selection the add image returns in
                                                // place of the text.
                                                if (attributesByType.size() > 0) {
                                                    ViewUtil.show(attributeContentView);
                                                    ViewUtil.hide(attributeImageLayout);
                                                } else {
                                                    ViewUtil.hide(attributeContentView);
                                                    ViewUtil.show(attributeImageLayout);
                                                }
                                                dialog.dismiss();
                                            } else {
                                                showToast(R.string.add_failure, false);
                                            }
                                        }
                                    });
                } else {
                    // With no new rows to save, unsaved rows are dropped from attributes before
                    // the strings are built from what remains selected.
                    for (int i = 0; i < attributes.size(); i++) {
                        WeChatGoodsAttributes wga = attributes.get(i);
                        if (wga.isAdd()) {
                            attributes.remove(i);
                            i--;
                        }
                    }
                    for (WeChatGoodsAttributes wga : attributesByType) {
                        int index = attributesByType.indexOf(wga);
                        if (index < attributesByType.size() - 1) {
                            attributeIds = attributeIds + wga.getId() + ",";
                            attributeNames = attributeNames + wga.getName() + ",";
                            attributePrices = attributePrices + wga.getPrice() + ",";
                        } else {
                            attributeIds = attributeIds + wga.getId();
                            attributeNames = attributeNames + wga.getName();
                            attributePrices = attributePrices + wga.getPrice();
                        }
                    }
                    attributeContentView.setText(attributeNames);
                    if (attributesByType.size() > 0) {
                        ViewUtil.show(attributeContentView);
                        ViewUtil.hide(attributeImageLayout);
                    } else {
                        ViewUtil.hide(attributeContentView);
                        ViewUtil.show(attributeImageLayout);
                    }
                    dialog.dismiss();
                }
            }
        });
        // Set after the listeners; it re-marks selected rows by id and refreshes the whole list.
        adapter.setAttributes(list);
        dialog.show();
    }

    /**
     * Holder for the trailing add row, the only item of view type 1.
     */
    class ImageViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.add);
        }
    }

    /**
     * Holder for one attribute row; the radio button drawables are attached to its check box once
     * per holder.
     */
    class AttributeViewHolder extends RecyclerView.ViewHolder {
        private EditText attributeEdit;
        private CheckBoxEx checkBox;
        private TextView nameView;
        private TextView priceView;

        public AttributeViewHolder(View itemView) {
            super(itemView);
            attributeEdit = (EditText) itemView.findViewById(R.id.add_attribute_edit);
            checkBox = (CheckBoxEx) itemView.findViewById(com.zenralia.phone.R.id.check_box);
            nameView = (TextView) itemView.findViewById(R.id.name_view);
            priceView = (TextView) itemView.findViewById(R.id.price_view);
            checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
            checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
        }
    }

    /**
     * Shows attribute rows followed by one add row, so getItemCount is rows + 1 and position
     * attributes.size() is the add row. The selection is a list of row objects, seeded from the
     * ids in attributeIds when the adapter is created. Membership tests rely on the beans' equals.
     */
    private class AttributeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        final List<WeChatGoodsAttributes> selectedAttributes = new ArrayList<>();
        private List<WeChatGoodsAttributes> attributes = new ArrayList<>();
        private List<String> selectedIds = new ArrayList<>();
        private int mode = 0;

        /**
         * Reads attributeIds at construction, so each new adapter starts from the last confirmed
         * selection; e.g. '3,7' gives selectedIds ['3','7'].
         */
        public AttributeAdapter() {
            String[] ids = null;
            if (!TextUtils.isEmpty(attributeIds)) {
                ids = attributeIds.split(",");
            }
            if (ids != null) {
                for (int i = 0; i < ids.length; i++) {
                    selectedIds.add(ids[i]);
                }
            }
        }

        /**
         * A new row is flagged isAdd, tied to the current type, sid and company, and starts
         * selected; it lands just before the add row and the list scrolls to it.
         */
        public void addNewAttribute() {
            WeChatGoodsAttributes add = new WeChatGoodsAttributes();
            add.setAdd(true);
            add.setTypeId(typeId);
            add.setSid(sid);
            add.setCid(company.getCid());
            attributes.add(add);
            selectedAttributes.add(add);
            notifyItemInserted(attributes.size() - 1);
            attributeLayoutManager.scrollToPosition(attributes.size() - 1);
        }

        /**
         * Keeps the passed list itself, not a copy, and selects every row whose id is in
         * selectedIds and that is not yet selected, so repeated calls add no duplicates.
         */
        public void setAttributes(List<WeChatGoodsAttributes> attrs) {
            this.attributes = attrs;
            for (WeChatGoodsAttributes sb : attributes) {
                if (selectedIds.contains(sb.getId()) && !selectedAttributes.contains(sb)) {
                    selectedAttributes.add(sb);
                }
            }
            notifyDataSetChanged();

        }

        @Override
        public int getItemViewType(int position) {
            if (position == attributes.size()) {
                return 1;
            }
            return 0;
        }

        public List<WeChatGoodsAttributes> getSelectedAttributes() {
            return selectedAttributes;
        }

        /**
         * View type 0 inflates an attribute row; any other type inflates the add row.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_item_layout, null);
                return new AttributeViewHolder(view);
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wc_choice_attribute_add_item_layout, null);
            return new ImageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            if (holder instanceof AttributeViewHolder) {
                AttributeViewHolder ah = (AttributeViewHolder) holder;
                final WeChatGoodsAttributes sb = attributes.get(position);
                if (selectedAttributes.contains(sb)) {
                    ah.checkBox.setChecked(true);
                    ah.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_orange));
                } else {
                    ah.checkBox.setChecked(false);
                    ah.nameView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                }
                if (!TextUtils.isEmpty(sb.getName())) {
                    ah.nameView.setText(sb.getName());
                } else {
                    ah.nameView.setText("点击输入");
                }
                // Only new rows can be renamed; saved rows keep their names.
                if (sb.isAdd()) {
                    ah.nameView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAttributeEditDialog((TextView) v, sb, 1); // 修改名称
                        }
                    });
                }
                // An empty price shows '0元' on a new row and '原价' on a saved one.
                if (TextUtils.isEmpty(sb.getPrice())) {
                    if (sb.isAdd()) {
                        ah.priceView.setText("0元");
                    } else {
                        ah.priceView.setText("原价");
                    }
                } else {
                    ah.priceView.setText(sb.getPrice() + "元");
                }
                ah.priceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showAttributeEditDialog((TextView) v, sb, 0); // 修改价格
                    }
                });

                // Tapping the row toggles it in the selection and rebinds only that position.
                ah.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selectedAttributes.contains(sb)) {
                            selectedAttributes.remove(sb);
                        } else {
                            selectedAttributes.add(sb);
                        }
                        notifyItemChanged(position);
                    }
                });
            } else {
                // The add row's image appends a new editable row through addNewAttribute.
                ImageViewHolder iv = (ImageViewHolder) holder;
                iv.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addNewAttribute();
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return attributes.size() + 1;
        }
    }

    /**
     * Refills goodsTypeList from the server and then appends an 'other' entry, so even a null
     * answer leaves one option in the cache. When a type is chosen, attributes is replaced by that
     * type's attribute list, a different object from the one an existing adapter holds.
     */
    private void loadGoodsTypes(final boolean showDialog) {
        Callback.Cancelable load = LogicHttpImpl.create(getActivity())
                .selectWechatGoodsTypes(company.getCid(), sid, null, false, false,
                        new IInterFace.IGetWechatGoodsTypesLisenter() {
                            @Override
                            public void getResult(List<WeChatGoodsTypes> list) {
                                goodsTypeList.clear();
                                if (list != null) {
                                    goodsTypeList.addAll(list);
                                    if (!TextUtils.isEmpty(typeId)) {
                                        for (WeChatGoodsTypes wgt : list) {
                                            if (wgt.getId().equals(typeId) && wgt.getWechatgoodsattributes() != null) {
                                                attributes = wgt.getWechatgoodsattributes();
                                            }
                                        }
                                    }
                                }
                                WeChatGoodsTypes others = new WeChatGoodsTypes();
                                others.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                                goodsTypeList.add(others);
                                if (showDialog) {
                                    showGoodsTypeDialog(goodsTypeList);
                                }
                            }
                        });
        addHttpHandler(load);
    }

    /**
     * Single choice over the wechat types. A real type sets typeId, typeName and the type label.
     * 'other' opens showGoodsTypeInputDialog with kind 3 to add a type. Choosing a type here does
     * not request its attributes.
     */
    private void showGoodsTypeDialog(List<WeChatGoodsTypes> list) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);

        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params.topMargin = margin;
        params.bottomMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;

        if (list == null)
            return;
        for (final WeChatGoodsTypes goodType : list) {
            final SingleCheckView scv = new SingleCheckView(getActivity());
            scv.getTitleTextView().setText(goodType.getName());
            scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(scv, params);

            scv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = flowLayout.getChildAt(i);
                        if (child instanceof SingleCheckView) {
                            ((SingleCheckView) child).getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            ((SingleCheckView) child).getCheckBoxEx().setChecked(false);
                        }
                    }
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(goodType.getName())) {
                        // 其他货品分类，弹出输入框自定义
                        showGoodsTypeInputDialog(3);
                    } else {
                        scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        scv.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        typeNameView.setText(scv.getTitleTextView().getText());
                        typeId = goodType.getId();
                        typeName = goodType.getName();
                        ViewUtil.show(typeNameView);
                        ViewUtil.hide(typeImageLayout);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Kind 0 adds a plain goods type and reopens that list through loadGoodsTypeList. Kind 3 adds
     * a wechat type for this company and sid and reopens through loadGoodsTypes. The input closes
     * only after a successful save.
     */
    private void showGoodsTypeInputDialog(final int inputType) {
        final Dialog unitDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        unitDialog.setContentView(R.layout.wc_goods_add_others_dialog_layout);

        TextView title = (TextView) unitDialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout dialogLayout = (LinearLayout) unitDialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        unitDialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText et = (EditText) unitDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView tv1 = (TextView) unitDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView tv2 = (TextView) unitDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        et.setHint(ResourceUtil.getStringById(R.string.input_type));
        et.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        final Editable etext = et.getText();

        // Kind 1 reveals a second price field; the confirm handler below sends requests only for
        // kinds 0 and 3.
        if (inputType == 1) {// 类型名称与价格同时编辑
            unitDialog.findViewById(R.id.second_layout).setVisibility(View.VISIBLE);
            final EditText etprice = (EditText) unitDialog.findViewById(R.id.second_edit);
            etprice.setHint("请输入价格");
            etprice.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }
        Selection.setSelection(etext, etext.length());
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitDialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name only raises a toast and keeps the dialog open.
                if (TextUtils.isEmpty(et.getText().toString())) {
                    Toast.makeText(getActivity(), R.string.input_empty, Toast.LENGTH_SHORT).show();
                } else {
                    String gettypeStr = et.getText().toString();
                    if (inputType == 0) {// 商品货品分类
                        Callback.Cancelable insertGoodsTypeHandler = LogicHttpImpl.create(getActivity())
                                .insertGoodsType(company.getCid(), gettypeStr, false, new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean result) {
                                        if (result) {
                                            loadGoodsTypeList(true);
                                            unitDialog.dismiss();
                                        } else {
                                            showToast(R.string.add_failure, false);
                                        }
                                    }
                                });
                        addHttpHandler(insertGoodsTypeHandler);
                    } else if (inputType == 3) {// 微信货品分类
                        WeChatGoodsTypes goodsTypes = new WeChatGoodsTypes();
                        goodsTypes.setName(gettypeStr);
                        goodsTypes.setRemark(gettypeStr);
                        goodsTypes.setCid(company.getCid());
                        goodsTypes.setSid(sid);
                        Callback.Cancelable insertGoodsTypeHandler = LogicHttpImpl.create(getActivity())
                                .insertWechatGoodsTypes(goodsTypes, true, new IInterFace.IOkOrFailureLisenter() {
                                    @Override
                                    public void getResult(boolean result) {
                                        if (result) {
                                            loadGoodsTypes(true);
                                            unitDialog.dismiss();
                                        } else {
                                            showToast(R.string.add_failure, false);
                                        }
                                    }
                                });
                        addHttpHandler(insertGoodsTypeHandler);
                    }
                }
            }
        });

        unitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        unitDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et.postDelayed(new Runnable() {
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        unitDialog.show();
    }

    /**
     * Shows photoPaths[0], so in single mode the view keeps the first path even when more are
     * appended.
     */
    protected void refreshPicture() {
        List<String> preloadPicList = new ArrayList<String>();
        pictureView.setSinglePath(photoPaths.get(0));
    }

    /**
     * Only RESULT_OK is handled. Request 1004 returns the chosen function types. 3021 and 23 are
     * the crop requests started below and upload the cropped file. Any other code is treated as a
     * picker result and sent to cropping.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1004 && data != null) {
                List<GoodsFunctionTypeBean> ngfs = (List<GoodsFunctionTypeBean>) data.getSerializableExtra("goods_functions_bean");
                if (ngfs != null && ngfs.size() > 0) {
                    // Names are wrapped in 【】 and joined with commas: functions A and B give
                    // '【A】,【B】', which setupFunctionField later counts as 2 by splitting on
                    // commas.
                    StringBuffer typeNameStr = null;
                    typeNameStr = new StringBuffer();
                    List<GoodsFunctionDetailsBean> flist = new ArrayList<>();
                    boolean fflag = true;
                    for (GoodsFunctionTypeBean gf : ngfs) {
                        if (fflag) {
                            fflag = false;
                        } else {
                            typeNameStr.append(",");
                        }
                        typeNameStr.append("【" + gf.getFunctionname() + "】");
                        GoodsFunctionDetailsBean detailsBean = new GoodsFunctionDetailsBean();
                        detailsBean.setFunctiontypeid(gf.getFunctionid());
                        detailsBean.setFunctiontypename(gf.getFunctionname());
                        detailsBean.setCid(company.getCid());
                        detailsBean.setSid(sid);
                        flist.add(detailsBean);
                    }
                    goods.setFunctions(typeNameStr.toString());

                    functionDetails = flist;
                    String s = ResourceUtil.getStringById(R.string.function_hints, flist.size()) + "<br/><font color='" + Color.parseColor("#FF39b4de") + "'>" + typeNameStr.toString() + "</font>";
                    functionTypeView.setText(Html.fromHtml(s));
                    functionTypeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                    ViewUtil.show(functionTypeView);
                    ViewUtil.hide(functionTypeImageLayout);
                } else {
                    goods.setFunctions("");
                    ViewUtil.hide(functionTypeView);
                    ViewUtil.show(functionTypeImageLayout);
                }
            } else if (requestCode == 3021) {
                // The picked source file remembered in tempImageFile is deleted before the crop
                // output is uploaded.
                if (tempImageFile != null && tempImageFile.exists()) {
                    tempImageFile.delete();
                }
                if (!TextUtils.isEmpty(tempImagePath)) {
                    // The crop output at tempImagePath is uploaded for this company. A non-null
                    // server path is added to photoPaths and shown, and the local file is removed.
                    // A null path leaves both the file and the list unchanged.
                    ServerInterfaceUtil.uploadImage(getActivity(), tempImagePath, company.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            if (path != null) {
                                photoPaths.add(path);
                                refreshPicture();
                                File tempJpg = new File(tempImagePath);
                                if (tempJpg.exists()) {
                                    tempJpg.delete();
                                }
                            }
                        }
                    }, true, 30);

                }
            } else if (requestCode == 23) {
                // Same upload as the 3021 branch, but the picked source file is kept.
                if (!TextUtils.isEmpty(tempImagePath)) {
                    ServerInterfaceUtil.uploadImage(getActivity(), tempImagePath, company.getCid(), new ServerInterfaceUtil.uploadFileLisenter() {
                        @Override
                        public void getServerPath(String path) {
                            if (path != null) {
                                photoPaths.add(path);
                                refreshPicture();
                                File tempJpg = new File(tempImagePath);
                                if (tempJpg.exists()) {
                                    tempJpg.delete();
                                }
                            }
                        }
                    }, true, 30);
                }
            } else {
                // Request 1178 crops under code 23 and every other picker code under 3021; that
                // code decides above whether the source file is deleted.
                String imagePath = ChoiceImageUtil.getInstance().getPath(getActivity(), requestCode, data);
                int photoRequest = 3021;
                if (requestCode == 1178) {
                    photoRequest = 23;
                }
                try {
                    prepareTempImagePath();
                    tempImageFile = new File(imagePath);
                    if (tempImageFile != null && tempImageFile.exists()) {

                        int width = CustomViewUtil.getScreenWidth(getActivity());

                        // Crops to a square of screen width on both sides, e.g. 1080 x 1080 on a
                        // 1080 px screen, written to tempImagePath.
                        CallExtern.doCropPhoto(getActivity(), tempImageFile, photoRequest, width, width, false, tempImagePath);
                    }
                } catch (Exception e) {
                    // A failure while preparing or cropping only shows a toast; photoPaths stays
                    // unchanged.
                    e.printStackTrace();
                    showToast("图片处理失败，请重新选择", false);
                }
            }
        }
    }

    /**
     * Restores a stored type into typeId and typeName, or shows the add image whose click picks a
     * type. goodsTypeList is reset here. loadGoodsTypes(false) then prefetches the types so later
     * taps can use the cache.
     */
    private void setupGoodsTypeField() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>商品分类";
        typeStar.setText(Html.fromHtml(s));
        goodsTypeList = new ArrayList<>();
        if (!TextUtils.isEmpty(goods.getWctpname())) {
            ViewUtil.show(typeNameView);
            ViewUtil.hide(typeImageLayout);
            typeId = goods.getWctypeid();
            typeName = goods.getWctpname();
            typeNameView.setText(goods.getWctpname());
        } else {
            ViewUtil.hide(typeNameView);
            ViewUtil.show(typeImageLayout);
            typeImageLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty cache fetches the types and opens the dialog when they arrive;
                    // otherwise the cached list is shown at once.
                    if (goodsTypeList == null || goodsTypeList.size() == 0) {
                        loadGoodsTypes(true);
                    } else {
                        showGoodsTypeDialog(goodsTypeList);
                    }
                }
            });
        }
        typeNameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goodsTypeList == null || goodsTypeList.size() == 0) {
                    loadGoodsTypes(true);
                } else {
                    showGoodsTypeDialog(goodsTypeList);
                }
            }
        });
        loadGoodsTypes(false);
    }

    /**
     * Finds the id of the first tag whose name equals tagName; with no match tagId stays empty and
     * submission stays blocked.
     */
    private void loadGoodsTags() {
        Callback.Cancelable tags = LogicHttpImpl.create(getActivity())
                .selectWechatGoodsTags(company.getCid(), sid, false,
                        new IInterFace.IGetWechatGoodsTagsLisenter() {
                            @Override
                            public void getResult(List<WeChatGoodsTags> list) {
                                if (list != null) {
                                    for (WeChatGoodsTags wgt : list) {
                                        if (wgt.getName().equals(tagName)) {
                                            tagId = wgt.getId();
                                            break;
                                        }
                                    }
                                }
                            }
                        });
        addHttpHandler(tags);
    }

    /**
     * Fetches plain goods types into goodsTypes and, in edit mode, shows the stored type's name.
     * It then appends 'other' at index list.size(), the end. A null answer changes nothing and
     * opens no dialog.
     */
    private void loadGoodsTypeList(final boolean showDialog) {
        Callback.Cancelable load = LogicHttpImpl.create(getActivity())
                .QueryGoodsType(company.getCid(), null, null, new IInterFace.QueryGoodsTypeListener() {
                    @Override
                    public void getResult(List<GoodsTypeBean> list) {
                        if (list != null) {
                            goodsTypes.clear();
                            goodsTypes.addAll(list);
                            if (editMode) {
                                for (GoodsTypeBean gtb : list) {
                                    if (gtb.getId() == goods.getTypeid()) {
                                        ViewUtil.show(typeNameView);
                                        ViewUtil.hide(typeImageLayout);
                                        typeNameView.setText(gtb.getName());
                                        break;
                                    }
                                }
                            }
                            GoodsTypeBean others = new GoodsTypeBean();
                            others.setName(ResourceUtil.getStringById(com.zenralia.phone.R.string.other));
                            goodsTypes.add(list.size(), others);
                            if (showDialog) {
                                showGoodsTypeListDialog(goodsTypes);
                            }
                        }
                    }
                });
        addHttpHandler(load);
    }

    /**
     * Single choice over plain goods types. A pick writes goodsTypeId and the type label but not
     * typeId. The label alone satisfies checkInput's type check, which reads typeNameView.
     */
    private void showGoodsTypeListDialog(List<GoodsTypeBean> gtbs) {
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_goods_add_dialog_layout);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final FlowLayout flowLayout = (FlowLayout) dialog.findViewById(com.zenralia.phone.R.id.flow_single_selection);

        final ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        int margin = CustomViewUtil.computeDimension(mApplicationContext, 8);
        params.topMargin = margin;
        params.bottomMargin = margin;
        params.leftMargin = margin;
        params.rightMargin = margin;

        if (gtbs == null)
            return;
        for (final GoodsTypeBean goodType : gtbs) {
            final SingleCheckView scv = new SingleCheckView(getActivity());
            scv.getTitleTextView().setText(goodType.getName());
            scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
            flowLayout.addView(scv, params);

            scv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int childCount = flowLayout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        View child = flowLayout.getChildAt(i);
                        if (child instanceof SingleCheckView) {
                            ((SingleCheckView) child).getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                            ((SingleCheckView) child).getCheckBoxEx().setChecked(false);
                        }
                    }
                    // 'other' opens the input dialog in kind 0, which adds a plain goods type.
                    if (ResourceUtil.getStringById(com.zenralia.phone.R.string.other).equals(goodType.getName())) {
                        // 其他货品分类，弹出输入框自定义
                        showGoodsTypeInputDialog(0);
                    } else {
                        scv.getTitleTextView().setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_Y));
                        scv.getCheckBoxEx().setChecked(true);
                        dialog.dismiss();
                        typeNameView.setText(scv.getTitleTextView().getText());
                        goodsTypeId = goodType.getId();
                        ViewUtil.show(typeNameView);
                        ViewUtil.hide(typeImageLayout);
                    }
                }
            });
        }
        dialog.show();
    }

    /**
     * Shows the stored functions with a count taken by splitting on commas. Both the text and the
     * add image open the function type screen with request code 1004, which onActivityResult
     * answers.
     */
    private void setupFunctionField() {
        String s = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" + ResourceUtil.getStringById(R.string.function_star);
        functionTypeStar.setText(Html.fromHtml(s));
        if (!TextUtils.isEmpty(goods.getFunctions())) {
            String s2 = ResourceUtil.getStringById(R.string.function_hints, goods.getFunctions().split(",").length) + "<br/><font color='" + Color.parseColor("#FF39b4de") + "'>" + goods.getFunctions() + "</font>";
            functionTypeView.setText(Html.fromHtml(s2));
            functionTypeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
            ViewUtil.show(functionTypeView);
            ViewUtil.hide(functionTypeImageLayout);
        }

        functionTypeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(), 1004, company.getCid(), sid);
            }
        });
        functionTypeImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigateUtil.startGoodsFunctionTypeActivity(getActivity(), 1004, company.getCid(), sid);
            }
        });

    }

    /**
     * Empty: a successful request code triggers nothing here.
     */
    @Override
    public void onSuccess(int requestCode) {
    }

    /**
     * Points tempImagePath at imgTmp/cache.jpg under external storage, creating the folder if
     * needed, so each crop writes over the same file.
     */
    private void prepareTempImagePath() {
        FileCacheUtils.getInstance().getSavePerpetualFileDirectoryPath("imageCache");
        File imageTmpDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "imgTmp");
        if (!imageTmpDir.exists()) {
            imageTmpDir.mkdirs();
        }
        File fileTmp = new File(imageTmpDir, "cache.jpg");
        tempImagePath = fileTmp.getAbsolutePath();
    }

    /**
     * Edits one attribute row: kind 0 sets the price with digits only, kind 1 the name. A price on
     * a saved row, one that has an id, goes to the server at once. That dialog closes only on
     * success, after attributes and types are reloaded. A new row's price stays local until the
     * attribute dialog is confirmed.
     */
    public void showAttributeEditDialog(final TextView valueView, final WeChatGoodsAttributes attribute,
                                        final int inputKind) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_grn_change_box_dialog_layout);

        TextView title = (TextView) dialog.findViewById(com.zenralia.phone.R.id.title);
        title.setVisibility(View.GONE);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));
        dialogLayout.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);

        final EditText et = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        TextView tv1 = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        TextView tv2 = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        if (inputKind == 0) {
            et.setHint("请输入商品价格");
            et.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT);
            et.setHint("请输入二级分类");
        }

        et.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        final Editable etext = et.getText();
        Selection.setSelection(etext, etext.length());
        tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = et.getText().toString();
                if (!TextUtils.isEmpty(str) && str.startsWith(".")) {
                    showToast(R.string.input_error, false);
                    et.setError(ResourceUtil.getStringById(R.string.input_error));
                    return;
                }
                if (inputKind == 0) {
                    // A blank price becomes '0' and shows as '0元'.
                    if (TextUtils.isEmpty(str)) {
                        valueView.setText("0元");
                        attribute.setPrice("0");
                    } else {
                        valueView.setText(str + "元");
                        attribute.setPrice(str);
                    }
                    if (!TextUtils.isEmpty(attribute.getId())) {
                        Callback.Cancelable updateAttributeHandler = LogicHttpImpl.create(getActivity())
                                .updateWechatGoodsAttributes(attribute, true,
                                        new IInterFace.IGetWechatGoodsAttributesLisenter() {
                                            @Override
                                            public void getResult(List<WeChatGoodsAttributes> list) {
                                                if (list != null) {
                                                    loadAttributes(false);
                                                    loadGoodsTypes(false);
                                                    dialog.dismiss();
                                                } else {
                                                    showToast("修改失败", false);
                                                }
                                            }
                                        });
                        addHttpHandler(updateAttributeHandler);
                    } else {
                        dialog.dismiss();
                    }
                } else {
                    // A name may not be empty; the dialog stays open with a toast.
                    if (TextUtils.isEmpty(str)) {
                        showToast("内容不能为空", false);
                    } else {
                        valueView.setText(str);
                        attribute.setName(str);
                        dialog.dismiss();
                    }
                }

            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), et);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                et.postDelayed(new Runnable() {
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), et);
                    }
                }, 300);
            }
        });
        dialog.show();
    }
}
