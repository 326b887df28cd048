package com.ralrimex.workgroup.fragment;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsTypeBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.beans.gcRemindSet;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.StringUtil;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.beans.WeChatGoodsTypes;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;
import com.ralrimex.workgroup.utils.NavigateUtil;
import java.util.ArrayList;
import java.util.List;

public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    private String sid;
    private boolean isEditMode;
    private boolean isReadOnly;
    private boolean isCopy;

    private CompanyBean company;
    private GoodsBean goods;

    private LinearLayout optionsLayout;
    private HeadImageManagerView headImageView;
    /**
     * 名字
     **/
    private EditText goodsNameEdit;//商品名称
    private TextView nameLabelView;
    private RelativeLayout attributeLayout2;
    private TextView attributeTitle;
    private TextView brandValueView;
    private TextView styleNumberView;
    private TextView serviceHintView;
    private TextView purchasePriceView;//进货价格
    private TextView priceLabelView;//售价
    private TextView typeView;//商品分类
    private TextView typeLabelView;
    private EditText producerEdit;
    private EditText descriptionEdit;//商品描述
    private TextView categoryView;
    private View bottomDivider;
    private View bottomDividerView;
    private RelativeLayout functionRow;//功能
    private TextView functionText;//功能
    private TextView functionLabel;//功能
    private EditText barCodeEdit;//商品条码
    private List<GoodsFunctionDetailsBean> functionDetailList;

    private View warehouseLayout;//仓库
    private View warehouseDivider;//仓库分割线
    private TextView warehouseAddText;//仓库
    private EditText integralEdit;//积分
    private EditText stockEdit;//库存
    private TextView labelView;
    private CommonSwitch enabledSwitch;
    private EditText safeStockEdit;//库存下限
    private TextView hCommissionView;
    private TextView hCommissionScaleView;
    private TextView commissionAmountText;//佣金金额
    private TextView codeValueView;//佣金百分比
    private TextView goodsStarImage;
    private String typeId;
    private String goodsTypeName;
    private String goodsTypeId;
    private String selectedCategoryName;
    private String tagIdsText, attributeIdsText;
    private gcRemindSet remindSet;

    private String wcAttributeId = "";
    private String attributeNames = "";
    private String attributePrices = "";
    private int goodsTypeId2 = 0;

    private List<GoodsTypeBean> goodsTypes;
    private List<WeChatGoodsTypes> wechatTypes = new ArrayList<>();

    private List<String> attributeNames2;
    private TextView colorValueView;
    private LinearLayout specLayout;


    /**
     * Checks run in a fixed order and stop at the first failure, each with its own error or toast.
     * The goods bean is written to only after every check passes and a type is shown, so a false
     * return leaves it unchanged.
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
            // Purchase price is checked only when AuthorityManager returns a bean for this id.
            // These two failures mark the field but show no toast.
            if(AuthorityManager.getInstance().getMyAuthorityBean(307) != null) {
                //进货价格
                if(TextUtils.isEmpty(goods.getPurchaseprice())) {
                    purchasePriceView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_empty));
                    return false;
                }
                // Float.valueOf throws NumberFormatException on text that is not a number. Zero
                // passes; only negatives are rejected.
                if(Float.valueOf(goods.getPurchaseprice()) < 0) {
                    purchasePriceView.setError(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_err1));
                    return false;
                }
            }

            goods.setSid(sid);
            goods.setClassName("Goods");

            String goodsName = goodsNameEdit.getText().toString();
            goods.setName(goodsName);

            // Four view texts joined by commas, for example "A,B,C,D". Empty views still keep
            // their slot, so all empty gives ",,,".
            String opt = attributeTitle.getText().toString() + "," + brandValueView.getText().toString() + "," + styleNumberView.getText().toString()
                    + "," + serviceHintView.getText().toString();
            goods.setSpecifications(opt);


            String unitPrice = goods.getUnitprice();
            goods.setUnitprice(unitPrice);

            String purchasePrice = goods.getPurchaseprice();
            goods.setPurchaseprice(purchasePrice);


            // 0 means no goods type was picked in this session, so any typeid already on goods is
            // kept.
            if(goodsTypeId2 != 0) {
                goods.setTypeid(goodsTypeId2);
            }

            goods.setWctypeid(typeId);
            goods.setWctpname(selectedCategoryName);
            goods.setWcattributeid(wcAttributeId);
            goods.setWcatname(attributeNames);
            goods.setWcatprice(attributePrices);
            goods.setWctagid(attributeIdsText);
            goods.setWctgname(tagIdsText);
            goods.setTypename(typeView.getText().toString());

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
            // Only new goods get an identifier, the current time in milliseconds as text. Edits
            // keep the existing one.
            if(!isEditMode) {
                String identifier = String.valueOf(System.currentTimeMillis());
                goods.setIdentifier(identifier);
            }
            String descript = descriptionEdit.getText().toString();
            goods.setDescription(descript);


            // In read-only mode the list holds at most one path, the first photo. Otherwise the
            // order is the order of the image grid.
            String payIdnetifier = StringUtil.join(",", attributeNames2);
            goods.setPhotos(payIdnetifier);

            //商品条码
            String barCode = barCodeEdit.getText().toString();
            goods.setBarcode(barCode);

            //库存数量
            String stockSize = stockEdit.getText().toString();
            // An empty stock field counts as 1. Any other non-integer text makes Integer.valueOf
            // throw.
            if(TextUtils.isEmpty(stockSize)){
                stockSize = "1";
            }

            // A new read-only item always gets stock 1. A read-only edit leaves the stock on goods
            // untouched.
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
                // integralisuse is always the inverse of enabled: switch on gives enabled "1" and
                // integralisuse "0".
                goods.setEnabled(enabledSwitch.isChecked() ? "1" : "0");
                goods.setIntegralisuse(enabledSwitch.isChecked() ? "0" : "1");
            }
            /***库存下限**/
            String safeStockText=safeStockEdit.getText().toString();
            // Same split as stock: a new read-only item gets 1, a read-only edit is untouched.
            // Otherwise the field was already required to be non-empty above.
            if(isReadOnly && !isEditMode) {
                goods.setStocklesslimit(1);
            }else if(!isReadOnly && !TextUtils.isEmpty(safeStockText)){
                goods.setStocklesslimit(Integer.valueOf(safeStockText));
            }


            goods.setRebate(10);//折扣

            goods.setGcRemindSet(remindSet);

            // When the tag name is exactly "积分兑换", integral is left as it is on goods. Otherwise
            // an empty field is stored as "0".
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
     * The warehouse rows are hidden in read-only mode, but the default warehouse is still fetched
     * and stored on goods.
     */
    private void loadWarehouse() {
        if(isReadOnly) {
            warehouseLayout.setVisibility(View.GONE);
            warehouseDivider.setVisibility(View.GONE);
        }

        if(!TextUtils.isEmpty(sid)) {
            LogicHttpImpl.a(getActivity()).queryAllWarehouse(null,
                    sid, null, false, new IInterFace.QueryAllWarehouseLisenter() {

                        @Override
                        public void getResult(List<WarehouseBean> list) {

                            // Only the first warehouse returned is used as the default. An empty
                            // or null list changes nothing.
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
     * The leading red asterisk marks the field as required. The same pattern is used on the other
     * required labels.
     */
    private void initNameField() {
        String hinit = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" +
                ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.goods_is_name);
        nameLabelView.setText(Html.fromHtml(hinit));

        if(!TextUtils.isEmpty(goods.getName())) {
            goodsNameEdit.setText(goods.getName());
        }

        // The keyboard opens only for a brand-new, non-copied, read-only item. Posting with a 100
        // ms delay defers the call past the current setup work on the main thread.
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
     * Read-only mode shows a single image and keeps only the first stored photo. Otherwise a
     * multi-image grid shows every non-empty photo. attributeNames2 is rebuilt on each call, and
     * the listeners read the field, so they see the new list.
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
                    NavigateUtil.startMsgDetailImageActivity(getActivity(), attributeNames2, 0, false);
                }
            });

            headImageView.getSingleDeleteView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the list makes validateAndFill reject the item until a new image is
                    // chosen.
                    attributeNames2.clear();

                    headImageView.setSinglePath(null);
                }
            });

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

            final List<ItemBean> items = new ArrayList<>();
            headImageView.setHeadOnItemClickListener(new HeadImageManagerView.IHeadOnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    NavigateUtil.startMsgDetailImageActivity(getActivity(), attributeNames2, position, false);
                }

                @Override
                public void removeItemClick(HeadImageManagerView.ImageAdapter adapter, int position, ItemBean item) {
                    if(null != item) {
                        adapter.remove(position);

                        String path = (String) item.object;
                        attributeNames2.remove(path);
                    }
                }

                @Override
                public void addItemClick() {
                    ChoiceImageUtil.getInstance().init(getActivity());
                }
            });

            String payIdentifier = goods.getPhotos();
            String[] strs = null;
            if(!TextUtils.isEmpty(payIdentifier)) {
                strs = payIdentifier.split(",");
            }

            attributeNames2 = new ArrayList<>();
            if(strs != null && strs.length > 0) {
                for(String url : strs) {
                    // Empty segments such as the middle one in "a,,b" are skipped, so the grid and
                    // attributeNames2 stay the same length.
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
     * The function count and text are built from the goods string in read-only mode. Otherwise
     * they come from the server list, which replaces functionDetailList.
     */
    private void initFunctionSection() {
        String hinit = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" +
                ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.function_star);
        functionLabel.setText(Html.fromHtml(hinit));
        if(isReadOnly) {
            if(!TextUtils.isEmpty(goods.getFunctions())) {
                // The count is the number of comma-separated entries, for example "x,y,z" gives 3.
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
            if(!TextUtils.isEmpty(goods.getGoodsid())) {
                LogicHttpImpl.a(getActivity()).selectGoodFunctiondetails(company.getCid(), sid, goods.getGoodsid(), false, new IInterFace.ISelectGoodsFunctionDetailsLisenter() {
                    @Override
                    public void getResult(List<GoodsFunctionDetailsBean> list) {
                        // Names are wrapped and comma-joined: items A and B give "【A】,【B】". An
                        // empty or null result resets the text to the orange "+".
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

        // The text and its whole row open the same picker with request code 1004, so either tap
        // starts the same selection flow.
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
     * Read-only mode offers only WeChat categories, while other modes offer goods types. Both
     * lists are reset to empty here, so the first tap always triggers a load.
     */
    private void initTypeSection() {
        String hinit = "<font color='" + Color.parseColor("#FFFF3824") + "'>*</font>" +
                "商品分类";
        typeLabelView.setText(Html.fromHtml(hinit));

        goodsTypes = new ArrayList<>();
        wechatTypes = new ArrayList<>();
        if(isReadOnly) {//只选择微信分类
            if(!TextUtils.isEmpty(goods.getWctpname())) {
                typeId = goods.getWctypeid();
                selectedCategoryName = goods.getWctpname();
                typeView.setText(goods.getWctpname());
            } else {
                // The row listener is set only when no category name is stored yet. Once one
                // exists, only typeView itself reopens the choice.
                attributeLayout2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null == wechatTypes || wechatTypes.size() == 0) {
                            // The flag is true when the load comes from a tap. The load at the end
                            // of this block passes false as the initial preload.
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

            // A preset goodsTypeId overrides the displayed type and fills goodsTypeId2 for
            // validateAndFill. Non-numeric text makes Integer.valueOf throw.
            if(!TextUtils.isEmpty(goodsTypeId)) {
                goodsTypeId2 = (Integer.valueOf(goodsTypeId));

                typeView.setText(goodsTypeName);
                typeView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Y));
            }
        }
    }

    /**
     * Holder for the add cell, which only holds the add icon.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView addIcon;

        public AddViewHolder(View itemView) {
            super(itemView);

            addIcon = (ImageView) itemView.findViewById(com.ralrimex.wq.message.R.id.add);
        }
    }

    /**
     * Holder for one attribute row: a check box, name and price labels, and an input field.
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


            // The check box uses radio-button drawables for its checked and unchecked states.
            checkBox.setCheckedDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_p));
            checkBox.setUncheckDrawable(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.plugcommon_radiobutton_n));
        }
    }
}
