/*
 * Edits and saves one store's reminder message template: three text lines plus the staff roles who
 * also get the message. Arguments give the store, the set name and the type id. After setup,
 * `loadTemplate` fills the role selector and asks the server for a saved template; a result
 * replaces the default texts and checks its roles. Tapping a text line opens an edit dialog whose
 * non-empty result updates both field and view. Preview builds a sample message from the fields.
 * Submit inserts a new template when none is held, otherwise updates the held one; roles travel to
 * and from the server as numeric codes.
 */
package com.ralrimex.workgroup.sendweixin.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrimex.apkplug.utils.CustomViewUtil;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.SingleBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.DateUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.NewFlowMulitSelectionView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.sendweixin.beans.PreviewBean;
import com.ralrimex.workgroup.sendweixin.beans.TemplteBean;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

/**
 * Fragment state is split between the editable text fields, which submit and preview read, and the
 * `template` bean, whose null or non-null value chooses insert versus update.
 */
public class CustomerFragment_1 extends BaseFragment {
    private StoreBean store;
    private String setName;
    private String typeId;
    /**
     * Stays null until the server returns a template or an insert is started; submit checks this
     * to pick its request.
     */
    private TemplteBean template;
    /**
     * Default texts shown and saved when no template is loaded; the edit dialogs and a loaded
     * template overwrite them.
     */
    private String titleText = "亲~请督促新拓";
    private String subtitleText = "尼尔用红包购物喔~";
    private String descriptionText = "太浪费了吧~赶快催Ta一下！请在「晓鸽子机器人店长」中查看详情~~~";
    /**
     * Display order of the role selector; the array index is used as the selector item id, but it
     * is not the server code, so the two converters below map between them.
     */
    private String[] typeNames = new String[]{"BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东"};
    private String headerHintText = "亲~设置规则后，如客户领红包未及时购物，晓鸽子即可自动发微信提醒员工啦~";

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The fragment must be created with these arguments; `store` is later read for its sid and
        // name, and a missing bundle throws here.
        Bundle bundle = getArguments();
        store = (StoreBean) bundle.getSerializable("store_bean");
        setName = bundle.getString("setname");
        typeId = bundle.getString("typeId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Top padding equal to the top bar height keeps the content below the bar.
        rootView = inflater.inflate(R.layout.wc_send_message_templte, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * Assigned only in `initViews`, so they are null until `onActivityCreated` runs past the
     * first-launch check.
     */
    private TextView headerView, titleView, subtitleView, descriptionView;
    private NewFlowMulitSelectionView selectorView;
    private TextView cancelButton, submitButton, previewButton;
    private View rootView;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch both view setup and loading are skipped, leaving the views unbound and
        // no request sent.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loadTemplate();
    }

    private void loadTemplate() {
        // Items get ids 0 to 6 matching their index in `typeNames`; this must run before
        // `setCheck` so there are items to check.
        List<SingleBean> list = new ArrayList<>();
        for (int i = 0; i < typeNames.length; i++) {
            SingleBean bean = new SingleBean();
            bean.setId(i);
            bean.setName(typeNames[i]);
            list.add(bean);
        }
        selectorView.setList(list);
        //模板
        Callback.Cancelable hc = LogicHttpImpl.create(getActivity()).selectWeChatMsgTemplte(PersonInfoManager.getInstance().getCompanyBean().getCid(), store.getSid(), typeId, false, new IInterFace.IQueryWeChatTemplteLisenter() {
            @Override
            public void getResult(TemplteBean tb) {
                // A null result means nothing saved: defaults stay, `template` stays null and
                // submit will insert.
                if (tb != null) {
                    template = tb;
                    titleText = tb.getValue1();
                    subtitleText = tb.getValue2();
                    descriptionText = tb.getValue3();
                    // This local shadows the field only inside the callback; `typeCodesToNames`
                    // still reads the field.
                    String typeNames = tb.getTypes();
                    if (!TextUtils.isEmpty(typeNames)) {
                        // Server codes are turned into display names because the selector checks
                        // items by name, e.g. "1,3" becomes "BOSS,巡店经理".
                        selectorView.setCheck(typeCodesToNames(typeNames), ",");
                    }
                }
                //设置各项值
                showTitle(titleText);
                if (TextUtils.isEmpty(subtitleText)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    showSubtitle(subtitleText);
                }
                showDescription(descriptionText);
            }
        });
        // The cancelable request is handed to the base class.
        addHttpHandler(hc);
    }

    /**
     * The placeholder only changes what is shown; `titleText` keeps its empty value. The text goes
     * through `Html.fromHtml`, so any markup in it is rendered, and a gray label for the customer
     * nickname is appended.
     */
    private void showTitle(String s) {
        if (TextUtils.isEmpty(s)) {
            s = "请输入";
        }
        s += "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【客户昵称】：</font>";
        titleView.setText(Html.fromHtml(s));
    }

    /**
     * Plain text, unlike title and description, so no label is appended.
     */
    private void showSubtitle(String s) {
        if (TextUtils.isEmpty(s)) {
            s = "请输入";
        }
        subtitleView.setText(s);
    }

    /**
     * Same as `showTitle`, but the appended gray label stands for the employee name and phone.
     */
    private void showDescription(String s) {
        if (TextUtils.isEmpty(s)) {
            s = "请输入";
        }
        s += "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【员工名字+电话】：</font>";
        descriptionView.setText(Html.fromHtml(s));
    }

    private void initViews() {
        headerView = rootView.findViewById(R.id.tv_title);
        headerView.setText(headerHintText);
        titleView = rootView.findViewById(R.id.shopping_title1);
        subtitleView = rootView.findViewById(R.id.shopping_title2);
        descriptionView = rootView.findViewById(R.id.shopping_des);
        selectorView = rootView.findViewById(R.id.shopping_send);
        // The cancel id comes from a different package's R class than the other views.
        cancelButton = rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitButton = rootView.findViewById(R.id.submit);
        previewButton = rootView.findViewById(R.id.preview);
        selectorView.setMarginLeftAndRight(10);
        selectorView.setHiddenLayoutVisible(false);
        selectorView.setTilte("同时发送");

        // Each dialog is prefilled with the stored field, not the displayed placeholder, and its
        // result updates field and view together.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the listener interface declared in `CustomerFragment_3`, not the one
                // declared in this class.
                showEditDialog(titleText, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String name) {
                        titleText = name;
                        showTitle(name);
                    }
                });
            }
        });
        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(subtitleText, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String name) {
                        subtitleText = name;
                        showSubtitle(name);
                    }
                });
            }
        });
        descriptionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(descriptionText, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String name) {
                        descriptionText = name;
                        showDescription(name);
                    }
                });
            }
        });
        //预览
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title, subtitle, description and store name come from fragment state;
                // order number, amounts and tail number are fixed sample values.
                PreviewBean bean = new PreviewBean();
                bean.setTitle("晓鸽子机器人店长");
                bean.setTypeName("客户领红包后未及时购物的通知");
                // Builds one line, e.g. default title + "：李明明" + default subtitle.
                bean.setTvOne(titleText + "：李明明" + subtitleText);
                bean.setTvTwoHint("订单号：");
                bean.setTvTwo("5696526600");
                bean.setTvThreehint("订单金额： ");
                bean.setTvThree("200");
                bean.setTvFourHint("红包尾号：");
                bean.setTvFour("6600");
                bean.setAdd1hint("红包累计：");
                bean.setAdd1("200");
                bean.setAdd2hint("交易时间：");
                // Transaction time is the current time, so each preview shows a fresh timestamp.
                bean.setAdd2(DateUtil.getCurrentDateTime("yyyy年MM月dd日 HH:mm:ss"));
                bean.setAdd3("红包线上消费");
                bean.setAdd3hint("交易类型：");
                bean.setAdd4(store.getName());
                bean.setAdd4hint("门店名称：");
                bean.setTvFive(descriptionText);
                NavigateUtil.startPreviewFragment(getActivity(), bean, store);
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity without saving edits.
                getActivity().finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null here means nothing was loaded or an earlier insert failed, so a new bean is
                // built with company id and `typeId`.
                if (template == null) {
                    template = new TemplteBean();
                    template.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    template.setSid(store.getSid()); //sid,     所选门店id
                    template.setSetid(typeId);//setid,    模板设置id 消息类型id
                    template.setValue3(descriptionText);
                    template.setValue1(titleText); //value1,  第一行标题信息
                    template.setValue2(subtitleText);
                    template.setSetname(setName);//setname,  消息发送类型名称
                    // The selector returns checked names comma-joined; they are sent as codes,
                    // e.g. "店长,股东" becomes "2,9".
                    template.setTypes(typeNamesToCodes(selectorView.getSelectAll(",")));//types,    所选门店发送人员
                    Callback.Cancelable hc = LogicHttpImpl.create(getActivity()).insertWeChatTemplte(template, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isOk) {
                            if (isOk) {
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
                                // Reset so the next tap builds and inserts again instead of
                                // sending an update for a template that was never stored.
                                template = null;
                                showToast("保存失败！", false);
                            }
                        }
                    });
                    addHttpHandler(hc);
                } else {
                    // The loaded bean keeps its cid and setid; only sid, texts, set name and roles
                    // are overwritten before the update.
                    template.setSid(store.getSid()); //sid,     所选门店id
                    template.setValue3(descriptionText);
                    template.setValue1(titleText); //value1,  第一行标题信息
                    template.setValue2(subtitleText);
                    template.setSetname(setName);//setname,  消息发送类型名称
                    template.setTypes(typeNamesToCodes(selectorView.getSelectAll(",")));//types,    所选门店发送人员
                    Callback.Cancelable hc = LogicHttpImpl.create(getActivity()).updateWeChatTemplte(template, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean isOk) {
                            if (isOk) {
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
                                showToast("保存失败！", false);
                            }
                        }
                    });
                    addHttpHandler(hc);
                }
            }
        });
    }

    /**
     * Shows a bottom-anchored edit dialog prefilled with `re`; the listener gets the text only
     * when it is non-empty.
     */
    private void showEditDialog(String re, final CustomerFragment_3.IEditLisenter listener) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        // Back press and outside taps cannot close it, so only the two buttons dismiss it.
        dialog.setCancelable(false);
        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout layout = (LinearLayout) dialog
                .findViewById(com.zenralia.phone.R.id.layout);
        // Width is nine tenths of the screen, e.g. 1080 px gives 972 px, with a bottom margin from
        // `computeDimension(80)`.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams
                .setMargins(
                        0,
                        0,
                        0,
                        CustomViewUtil.computeDimension(getActivity(),
                                80));
        layout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView ok = (TextView) dialog
                .findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView cancle = (TextView) dialog
                .findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog
                .findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(re);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = editText.getText().toString();
                // Empty input shows a toast and keeps the dialog open; the listener is never
                // called with an empty string.
                if (!TextUtils.isEmpty(str)) {
                    if (listener != null) {
                        listener.getResult(str);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }
            }
        });
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //当Dialog关闭时
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        //当Dialog显示时
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Waits 300 ms after the dialog shows before requesting the keyboard for the
                // field.
                editText.postDelayed(new Runnable() {
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Declared here, but the dialogs in this class are passed the `CustomerFragment_3` interface
     * instead.
     */
    public interface IEditLisenter {
        public void getResult(String text);
    }

    // Converts comma-separated role codes into the matching display names
    private String typeCodesToNames(String typeCodes) {
        // Mapping from code to `typeNames` index: 1→0, 2→1, 3→5, 4→3, 5→2, 6→4, 9→6. An unknown
        // code adds nothing but its comma stays, e.g. "1,7,2" gives "BOSS,,店长"; a non-numeric
        // entry makes `Integer.valueOf` throw.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(typeCodes)) {
            String[] types = typeCodes.split(",");
            if (types != null) {
                for (int i = 0; i < types.length; i++) {
                    switch (Integer.valueOf(types[i])) {
                        case 1:
                            sb.append(typeNames[0]);
                            break;
                        case 2:
                            sb.append(typeNames[1]);
                            break;
                        case 3:
                            sb.append(typeNames[5]);
                            break;
                        case 4:
                            sb.append(typeNames[3]);
                            break;
                        case 5:
                            sb.append(typeNames[2]);
                            break;
                        case 6:
                            sb.append(typeNames[4]);
                            break;
                        case 9:
                            sb.append(typeNames[6]);
                            break;
                        default:
                            break;
                    }
                    if (i < types.length - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }

    /**
     * Inverse of `typeCodesToNames`; the parameter shadows the field, hence `this.typeNames`.
     * Unknown names leave an empty slot between commas, e.g. "对应顾问,前台" gives "5,6" and "X,股东"
     * gives ",9".
     */
    private String typeNamesToCodes(String typeNames) {
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(typeNames)) {
            String[] names = typeNames.split(",");
            if (names != null) {
                for (int i = 0; i < names.length; i++) {
                    String one = names[i];
                    if (one.equals(this.typeNames[0])) {
                        sb.append("1");
                    } else if (one.equals(this.typeNames[1])) {
                        sb.append("2");
                    } else if (one.equals(this.typeNames[2])) {
                        sb.append("5");
                    } else if (one.equals(this.typeNames[3])) {
                        sb.append("4");
                    } else if (one.equals(this.typeNames[4])) {
                        sb.append("6");
                    } else if (one.equals(this.typeNames[5])) {
                        sb.append("3");
                    } else if (one.equals(this.typeNames[6])) {
                        sb.append("9");
                    }
                    if (i < names.length - 1) {
                        sb.append(",");
                    }
                }
            }
        }
        return sb.toString();
    }
}
