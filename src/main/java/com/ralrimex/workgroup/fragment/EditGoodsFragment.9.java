package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.apkplug.common.view.PopupMenu;
import com.ralrimex.apkplug.menu.MenuHelper;
import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentRequestPermission;
import com.ralrimex.workgroup.baselibrary.beans.AuthorityBean;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsFunctionDetailsBean;
import com.ralrimex.workgroup.baselibrary.beans.ItemBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.RadioItemBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.manager.AuthorityManager;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.CallExtern;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ServerInterfaceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.FlowRadioItemView;
import com.ralrimex.workgroup.baselibrary.view.HeadImageManagerView;
import com.ralrimex.workgroup.baselibrary.view.PlayVoiceView;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.beans.ConsumerRebateBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.utils.ChoiceImageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fragment for creating or editing a goods item. In read-only mode every editable section is
 * hidden, and images show as a single picture.
 */
public class EditGoodsFragment extends BaseFragment implements IFragmentRequestPermission {

    private LinearLayout attributeContainer,priceLayout;
    private TextView commissionHint, commissionAmountText,nameLabel;
    private LinearLayout commissionLayout;
    private View commissionDivider;
    private TextView codeValueView;
    private RelativeLayout commissionPercentLayout;

    private TextView storeName;
    private LinearLayout safeSizeCompanySelect, extraInfoLayout;
    private EditText descriptionEdit;
    private View descriptionTitleView, descriptionLayout;
    private PlayVoiceView introduceVoiceView;
    private TextView warehouseAddText;
    private CommonSwitch enabledSwitch;
    private View enableLayout;
    private View safeStockLayout, safeStockLabelView;
    private View stockNumberLine, stockNumberLayout;
    private LinearLayout discountLayout;
    private View discountLine;
    private TextView rebateDetailText;
    private FlowRadioItemView flowRadioView;
    private EditText producerEdit;
    private TextView sizeCompanyText, safeStockUnitText, safeStockLabelText;
    private EditText stockEdit;
    private LinearLayout sizeCompanySelect;
    private EditText safeStockEdit;
    private boolean isReadOnly;
    private String cameraImagePath;
    private File imageFile;
    private View producerTitleView, producerLayout;
    private String sid;
    private CompanyBean company;
    private List<String> attributeNames2;
    private GoodsBean goods;
    private boolean isEditMode;
    private List<GoodsFunctionDetailsBean> functionDetailList;
    private EditText goodsNameEdit;
    private TextView goodsStarImage;
    private HeadImageManagerView headImageView;
    private TextView functionText;
    private TextView priceView;
    private View bottomDivider;
    private LinearLayout extraLayout;
    private Map<String, ConsumerRebateBean> rebateMap = new HashMap<>();
    private List<ConsumerRebateBean> rebateList = new ArrayList<>();
    private boolean isFirstLoad = true;
    private String[] unitArray = ResourceUtil.getStringArrayById(com.ralrimex.wq.message.R.array.goods_unit);

    class AddViewHolder extends RecyclerView.ViewHolder {
        private ImageView addImage;

        public AddViewHolder(View view) {
            super(view);
            addImage = (ImageView) view.findViewById(com.ralrimex.wq.message.R.id.add);
        }
    }

    public void showVouchersDialog(final RadioItemBean bean, final List<RadioItemBean> list) {

        final Dialog dialog = new Dialog(getActivity(), com.ralrimex.wq.message.R.style.MapShowDialog);
        dialog.setContentView(com.ralrimex.wq.message.R.layout.wc_grn_change_box_dialog_layout);
        LinearLayout parentView = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        // The dialog is 90% of the screen width. On a 1080-pixel screen that is 972.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);

        lp.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity().getApplicationContext(), 80));

        parentView.setLayoutParams(lp);

        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final View titleView = dialog.findViewById(com.zenralia.phone.R.id.title);
        titleView.setVisibility(View.GONE);
        final EditText text = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        // "0" means no voucher value is set yet, so the hint is shown instead of the number.
        if (!"0".equals(bean.getHighlight())) {
            text.setText(bean.getHighlight());

        } else {
            text.setHint(ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.input_coin));
            text.setHintTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
        }
        Editable editable = text.getText();
        // The cursor is placed after the existing value so typing continues from its end.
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
                    // setList runs before setCheck, so the check applies to the list just set,
                    // which holds the renamed item.
                    flowRadioView.setList(list);
                    flowRadioView.setCheck(bean);
                    goods.setVouchers(text.getText().toString());
                    dialog.dismiss();
                }
            }
        });

        // Every way of closing the dialog, whether a button or back, hides the keyboard.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), text);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog shows, not inside onShow
                // itself.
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
        // Without authority 312 the row is hidden, but the click listener is still attached.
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
        // The history is read once, when the screen is set up. Each save appends the current text
        // to that snapshot, not to what was saved earlier in the session. With a snapshot of "A",
        // typing "B" then "BC" saves "A,B" and then "A,BC". The contains check is a substring
        // test, so "B" is not saved when the snapshot is "ABC".
        final List<String> producerList = splitToList(producers, ",");
        // The stored producer is filled in before this listener is attached, so the initial value
        // neither opens the popup nor writes to the history.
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
        // The first configured unit is the default until the goods carries its own unit.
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
        stockEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Selecting all on focus lets typing replace the current number instead of
                // appending to it.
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
        // The asterisk color is written the same way: "#FFFF3824" becomes -51164.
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


        // Only a value starting with "http" is treated as a recorded voice. Anything else,
        // including the "0" set on delete, initialises the view empty.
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
                                // An empty server path keeps the current voice.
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
     * canEdit gates both replace and delete. The menu still opens without it.
     */
    protected void showVoiceMenu(View view, final boolean canEdit) {
        PopupMenu menu = new PopupMenu(getActivity());
        menu.setView(view);
        menu.setPopupMenuListener(new PopupMenu.PopupMenuListener() {
            @Override
            public void registerMenu(Menu menu) {
                super.registerMenu(menu);
                // The menu item ids are the string resource ids, which is what onMenuItemSelected
                // compares against.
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
                                // The replacement path is stored as returned, without the empty
                                // check that onRecord uses.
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
                // The selection is consumed even when canEdit is false and neither action runs.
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
        // When editing, the switch mirrors the stored "1"/other value. A new item starts switched
        // on only for holders of authority 317.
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
        // The listener is attached after the initial setChecked, so goods.enabled is written only
        // by user toggles.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are handled only on RESULT_OK, so a cancelled pick, crop or selection changes
        // nothing.
        if(resultCode== Activity.RESULT_OK){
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
                // Each returned customer appends a new entry with an empty rebate for the user to
                // fill in. The username stands in when the customer has no name.
                rebateList.add(consumerRebateBean);
                refreshRebateItems();

            } else if (requestCode == 1001 && data != null) {

                StoreBean shop = (StoreBean) data.getSerializableExtra("store_bean");
                // The chosen store replaces sid, which the function details built later and the
                // producer history key both use.
                goods.setSid(shop.getSid());
                sid = shop.getSid();
                storeName.setText(shop.getName());
                addHttpHandler(LogicHttpImpl.create(getActivity())
                        .queryAllWarehouse(null, shop.getSid(), null, false,
                                new IInterFace.QueryAllWarehouseLisenter() {

                                    @Override
                                    public void getResult(List<WarehouseBean> list) {
                                        // The first warehouse of the new store becomes the
                                        // default. A null or empty list leaves the previous
                                        // warehouse in place.
                                        if (list != null && !list.isEmpty()) {
                                            goods.setDeProtId(list.get(0).getDid());
                                            warehouseAddText.setText(list.get(0).getName());
                                        }

                                    }
                                }));

            } else if (requestCode == 1003) {
                // 无需处理
            } else if (requestCode == 1004 && data != null) {

                List<GoodsFunctionTypeBean> listTypeBean = (List<GoodsFunctionTypeBean>) data
                        .getSerializableExtra("goods_functions_bean");
                if (listTypeBean != null && listTypeBean.size() > 0) {
                    boolean isFirst = true;
                    StringBuffer buffer = new StringBuffer();
                    List<GoodsFunctionDetailsBean> list = new ArrayList<GoodsFunctionDetailsBean>();
                    // The names are joined as bracketed items separated by commas. Functions A and
                    // B give "【A】,【B】".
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
                        // Each detail row takes the company cid and the sid current at this
                        // moment. A store change made later does not update rows that were already
                        // built.
                        detailsBean.setCid(company.getCid());
                        detailsBean.setSid(sid);
                        list.add(detailsBean);

                    }

                    goods.setFunctions(buffer.toString());
                    functionDetailList = list;
                    String hintFunctionStr = ResourceUtil.getStringById(com.ralrimex.wq.message.R.string.function_hints, list.size());
                    // Color.parseColor returns a signed int, so the color attribute holds a
                    // decimal number. "#FF39b4de" becomes -12995362.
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
                rebateMap = (Map<String, ConsumerRebateBean>) data
                        .getSerializableExtra("customer_rebate_map");
                // A returned map shows the rebate detail and clears isFirstLoad. A null map hides
                // it and sets isFirstLoad back to true.
                if (rebateMap != null) {
                    ViewUtil.show(rebateDetailText);
                    isFirstLoad = false;
                } else {
                    ViewUtil.hide(rebateDetailText);
                    isFirstLoad = true;
                }
            } else if (requestCode == 3021) {
                if (imageFile != null && imageFile.exists()) {
                    imageFile.delete();
                }
                if (!TextUtils.isEmpty(cameraImagePath)) {
                    ServerInterfaceUtil.uploadImage(getActivity(), cameraImagePath, company
                            .getCid(), new ServerInterfaceUtil.uploadFileLisenter() {

                        @Override
                        public void getServerPath(String path) {
                            // The picked path is added and the local cropped file is deleted only
                            // when the upload returns a path. A null result leaves the file and
                            // the image list as they were.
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
                String path = ChoiceImageUtil.getInstance().getPath(getActivity(), requestCode, data);
                // The crop's request code decides the cleanup on return. A pick from request 1178
                // comes back as 23, which uploads without touching the picked file. Every other
                // pick comes back as 3021, which deletes the picked source file first.
                int reqCode = requestCode == 1178 ? 23 : 3021;

                // Any exception here, such as new File(null) throwing NullPointerException when no
                // path is resolved, is only logged, and no crop starts.
                try {
                    initImageTempPath();
                    imageFile = new File(path);

                    // The cameraImagePath handed to the crop is the same path that the 23 and 3021
                    // branches later upload and then delete.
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

    protected void refreshImages() {
        if (isReadOnly) {
            // In read-only mode only the first entry is shown, so attributeNames2 must hold at
            // least one path here. get(0) on an empty list throws.
            headImageView.setSinglePath(attributeNames2.get(0));
        } else {
            ArrayList<ItemBean> attrs = new ArrayList<ItemBean>();

            // Empty paths are skipped, so blank entries in attributeNames2 never become image
            // items.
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
}
