/*
 * Edits one store's three-part reminder message template: a title, a subtitle and a description.
 * It also edits the set of staff roles the reminder is also sent to, then saves the template to
 * the server. The fragment arguments are read first, onCreateView inflates rootView, and
 * onActivityCreated binds the views before loadTemplate fetches any saved template and fills the
 * text views and role selector. Tapping a text view opens showEditDialog, whose callback updates
 * both the field and the view. Preview packs the current fields into a PreviewBean, and submit
 * inserts a new template or updates the loaded one, depending on whether templateBean is null.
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

public class CustomerFragment_3 extends BaseFragment {
    private View rootView;
    private TextView titleText, subtitleText, descriptionText;
    /**
     * Store passed in through the arguments; its sid is sent on load and save, and its name and
     * address feed the preview.
     */
    private StoreBean storeBean;
    private NewFlowMulitSelectionView sendTypeSelector;
    private TextView cancelButton, submitButton, previewButton;
    //标题模板
    private String titleTemplate = "亲~记得为客户";
    //副标题模板
    private String subtitleTemplate = "开《点评单》喔~~";
    //底部描述模板
    private String descriptionTemplate = "快速开单，请用「云雀机器人店长」。温馨提醒：不得无故不执行喔~违反要罚款啦~~~";
    /**
     * Null means no template exists on the server yet, so submit takes the insert path; once
     * loaded or inserted it holds the saved record that is updated.
     */
    private TemplteBean templateBean;
    private String templateTypeId;
    private String templateSetName;
    private TextView tileView;//提示
    /**
     * Array order matters: each index is the selector item id, and codesToNames and namesToCodes
     * map server codes to these positions by index, not by array order.
     */
    private String typeNames[] = {"BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东"};
    private String hintText = "亲~设置规则后，云雀即可自动发微信提醒员工发《点评单》给客户啦~";


    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Assumes the arguments Bundle is present with these three keys; a missing Bundle would
        // throw here.
        Bundle bd = getArguments();
        storeBean = (StoreBean) bd.getSerializable("store_bean");
        templateSetName = bd.getString("setname");
        templateTypeId = bd.getString("typeId");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method returns before any view is bound or any template is
        // requested, so the click listeners are never set for that run.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        // initViews must run before loadTemplate, because the load callback writes into the
        // selector and text views that initViews looks up.
        initViews();
        loadTemplate();
    }

    //加载已有的模板,如果有则填充
    private void loadTemplate() {
        // Builds one selectable item per role name, with ids 0 to 6 equal to the array index.
        List<SingleBean> nameList = new ArrayList<SingleBean>();
        for (int i = 0; i < typeNames.length; i++) {
            SingleBean singleBean = new SingleBean();
            singleBean.setId(i);
            singleBean.setName(typeNames[i]);
            nameList.add(singleBean);
        }
        sendTypeSelector.setList(nameList);
        //查询已存在的模板设置
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWeChatMsgTemplte(PersonInfoManager.getInstance().getCompanyBean().getCid(), storeBean.getSid(), templateTypeId, false, new IInterFace.IQueryWeChatTemplteLisenter() {
            // Runs whether or not a template was found; with a null bean the default texts are
            // rendered unchanged.
            @Override public void getResult(TemplteBean bean) {
                if (bean != null) {
                    templateBean = bean;
                    //初始化数据
                    titleTemplate = bean.getValue1();
                    subtitleTemplate = bean.getValue2();
                    descriptionTemplate = bean.getValue3();
                    String typeCodes = bean.getTypes();
                    if (!TextUtils.isEmpty(typeCodes)) {
                        // Server roles arrive as numeric codes, such as "1,2", and are turned into
                        // the selector's display names, such as "BOSS,店长", before being checked.
                        sendTypeSelector.setCheck(codesToNames(typeCodes), ",");
                    }
                }
                showTitle(titleTemplate);
                // An empty subtitle hides that line. Because a hidden view cannot be tapped, its
                // edit dialog cannot be opened while it stays hidden.
                if (TextUtils.isEmpty(subtitleTemplate)) {
                    subtitleText.setVisibility(View.GONE);
                } else {
                    showSubtitle(subtitleTemplate);
                }
                showDescription(descriptionTemplate);
            }
        }));
    }

    /**
     * Renders the title as HTML. An empty value shows a placeholder prompt, and a coloured
     * customer-nickname label is always appended after the text.
     */
    private void showTitle(String titleTemplate) {
        if (TextUtils.isEmpty(titleTemplate)) titleTemplate = "请输入";
        // The colour is written as the decimal int that Color.parseColor returns for the ARGB
        // string, not as the hex text.
        titleTemplate += "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【客户昵称】：</font>";
        titleText.setText(Html.fromHtml(titleTemplate));
    }

    /**
     * Unlike the title and description, the subtitle is set as plain text with no appended label.
     */
    private void showSubtitle(String subtitleTemplate) {
        if (TextUtils.isEmpty(subtitleTemplate)) subtitleTemplate = "请输入";
        subtitleText.setText(subtitleTemplate);
    }

    /**
     * Same pattern as showTitle, but the appended coloured label marks where the staff name and
     * phone go.
     */
    private void showDescription(String descriptionTemplate) {
        if (TextUtils.isEmpty(descriptionTemplate)) descriptionTemplate = "请输入";
        descriptionTemplate += "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【员工名字+电话】：</font>";
        descriptionText.setText(Html.fromHtml(descriptionTemplate));
    }

    private void initViews() {
        tileView = (TextView) rootView.findViewById(R.id.tv_title);
        tileView.setText(hintText);
        titleText = (TextView) rootView.findViewById(R.id.shopping_title1);
        subtitleText = (TextView) rootView.findViewById(R.id.shopping_title2);
        descriptionText = (TextView) rootView.findViewById(R.id.shopping_des);
        sendTypeSelector = (NewFlowMulitSelectionView) rootView.findViewById(R.id.shopping_send);
        // The cancel button id is resolved from a different R class than the other views in this
        // layout.
        cancelButton = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitButton = (TextView) rootView.findViewById(R.id.submit);
        previewButton = (TextView) rootView.findViewById(R.id.preview);
        // Configures the role selector: a side margin of 10, the hidden layout turned off, and a
        // heading label.
        sendTypeSelector.setMarginLeftAndRight(10);
        sendTypeSelector.setHiddenLayoutVisible(false);
        sendTypeSelector.setTilte("同时发送");
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(titleTemplate, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        // The stored field is updated before re-rendering so that preview and
                        // submit use the edited text. The dialog only calls back with non-empty
                        // content.
                        titleTemplate = content;
                        showTitle(content);
                    }
                });
            }
        });
        subtitleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(subtitleTemplate, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        subtitleTemplate = content;
                        showSubtitle(content);
                    }
                });
            }
        });
        descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(descriptionTemplate, new IEditLisenter() {
                    @Override
                    public void getResult(String content) {
                        descriptionTemplate = content;
                        showDescription(content);
                    }
                });
            }
        });
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the preview with fixed sample values plus the current title, subtitle,
                // description and store. The first line joins title, a sample customer name and
                // subtitle the way the real message would.
                PreviewBean previewBean = new PreviewBean();
                previewBean.setTitle("云雀机器人店长");
                previewBean.setTypeName("提醒员工发《点评单》给客户");
                previewBean.setTvOne(titleTemplate + "：范彬彬" + subtitleTemplate);
                previewBean.setTvTwoHint("顾客名称：");
                previewBean.setTvTwo("范彬彬");
                previewBean.setTvThreehint("预约门店： ");
                previewBean.setTvThree(storeBean.getName());
                previewBean.setTvFourHint("门店地址：");
                // Falls back to a fixed sample address when the store has none, so the preview
                // line is never blank.
                previewBean.setTvFour(TextUtils.isEmpty(storeBean.getAddress()) ? "上海市南京西路1266号恒隆广场" : storeBean.getAddress());
                previewBean.setAdd1hint("预约时间：");
                // The sample appointment time is the device's current date and time in the given
                // pattern.
                previewBean.setAdd1(DateUtil.getCurrentDateTime("yyyy年MM月dd日 HH:mm:ss"));
                previewBean.setAdd2hint("预约类型：");
                previewBean.setAdd2("售后服务");
                // The third and fourth extra rows are set to empty strings, so the preview has
                // nothing to show for them.
                previewBean.setAdd3("");
                previewBean.setAdd3hint("");
                previewBean.setAdd4("");
                previewBean.setAdd4hint("");
                previewBean.setTvFive(descriptionTemplate);
                NavigateUtil.startPreviewFragment(getActivity(), previewBean, storeBean);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null templateBean means nothing is saved yet. A new record is built with
                // company id, store id, type id and set name, and is then inserted.
                if (templateBean == null) {
                    templateBean = new TemplteBean();
                    templateBean.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    templateBean.setSid(storeBean.getSid());
                    templateBean.setSetid(templateTypeId);
                    templateBean.setValue3(descriptionTemplate);
                    templateBean.setValue1(titleTemplate);
                    templateBean.setValue2(subtitleTemplate);
                    templateBean.setSetname(templateSetName);
                    // The selector returns the checked display names joined by commas. They are
                    // converted back to server codes, for example "BOSS,股东" becomes "1,9".
                    templateBean.setTypes(namesToCodes(sendTypeSelector.getSelectAll(",")));
                    // On success the screen closes. On failure templateBean is cleared, so the
                    // next tap inserts again.
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean ok) {
                            if (ok) {
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
                                templateBean = null;
                                showToast("保存失败！", false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                } else {
                    // The update path keeps the cid and setid of the loaded or inserted record and
                    // refreshes only the store, texts, set name and roles.
                    templateBean.setSid(storeBean.getSid());
                    templateBean.setValue3(descriptionTemplate);
                    templateBean.setValue1(titleTemplate);
                    templateBean.setValue2(subtitleTemplate);
                    templateBean.setSetname(templateSetName);
                    templateBean.setTypes(namesToCodes(sendTypeSelector.getSelectAll(",")));
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean ok) {
                            if (ok) {
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
                                // After a failed update templateBean is kept, so the next tap
                                // retries the update rather than inserting.
                                showToast("保存失败！", false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                }
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, then padded at the top by the top bar height so the content
        // starts below it.
        rootView = inflater.inflate(R.layout.wc_send_message_templte, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * Shows a bottom-anchored edit dialog prefilled with s. The listener receives the text only
     * when it is non-empty.
     */
    private void showEditDialog(String s, final IEditLisenter lisenter) {
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        // The dialog is not cancelable, so back presses and outside taps do not close it; only the
        // two buttons do.
        dialog.setCancelable(false);
        // The dialog body is nine tenths of the screen width; for example, 1080 px gives 972 px.
        int width = CustomViewUtil.getScreenWidth(getActivity()) * 9 / 10;
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Lifts the dialog body above the bottom edge by the value computeDimension returns for
        // 80.
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(layoutParams);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        final TextView btnOk = ((TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right));
        TextView btnCancel = ((TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left));
        final EditText editText = ((EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et));
        editText.setText(s);
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // Empty input shows a toast and keeps the dialog open, so no template field can be
                // set empty through this dialog.
                if (!TextUtils.isEmpty(content)) {
                    if (lisenter != null) {
                        lisenter.getResult(content);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hides the soft keyboard on every dismiss, whether the user confirmed or cancelled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Opening the keyboard is delayed 300 ms after the dialog shows, rather than
                // requested at once.
                editText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), editText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    /**
     * Callback used by showEditDialog to hand back confirmed, non-empty text.
     */
    public interface IEditLisenter {
        public void getResult(String result);
    }

    /**
     * Converts comma-separated server codes to selector names. Codes 1 to 6 and 9 are mapped, and
     * "1,5,9" gives "BOSS,对应顾问,股东".
     */
    private String codesToNames(String codes) {
        StringBuffer names = new StringBuffer();
        if (!TextUtils.isEmpty(codes)) {
            String[] codeArr = codes.split(",");
            if (codeArr != null) {
                for (int i = 0; i < codeArr.length; i++) {
                    // A part that is not a plain integer, such as " 2" with a leading space, makes
                    // Integer.valueOf throw.
                    int code = Integer.valueOf(codeArr[i]);
                    // An unmapped code appends no name while its comma is still written, so "1,7"
                    // yields "BOSS," with an empty trailing entry.
                    switch (code) {
                        //1 BOSS 2 店长 3 对应巡店经理 4 对应美容师 5 对应客户顾问  9 股东
                        case 1:
                            names.append(typeNames[0]);
                            break;
                        case 2:
                            names.append(typeNames[1]);
                            break;
                        case 3:
                            names.append(typeNames[5]);
                            break;
                        case 4:
                            names.append(typeNames[3]);
                            break;
                        case 5:
                            names.append(typeNames[2]);
                            break;
                        case 6:
                            names.append(typeNames[4]);
                            break;
                        case 9:
                            names.append(typeNames[6]);
                            break;
                    }
                    // The comma goes between entries only, never after the last one.
                    if (i < (codeArr.length - 1)) {
                        names.append(",");
                    }
                }
            }
        }
        return names.toString();
    }

    /**
     * Inverse of codesToNames. Each display name becomes its server code, and "对应顾问,前台" gives
     * "5,6".
     */
    private String namesToCodes(String names) {
        StringBuffer codes = new StringBuffer();
        if (!TextUtils.isEmpty(names)) {
            String[] nameArr = names.split(",");
            if (nameArr != null) {
                for (int i = 0; i < nameArr.length; i++) {
                    // Names are matched exactly. A name that matches no entry adds nothing, but
                    // the separating comma is still appended.
                    String name = nameArr[i];
                    if (name.equals(typeNames[0])) {
                        codes.append("1");
                    } else if (name.equals(typeNames[1])) {
                        codes.append("2");
                    } else if (name.equals(typeNames[2])) {
                        codes.append("5");
                    } else if (name.equals(typeNames[3])) {
                        codes.append("4");
                    } else if (name.equals(typeNames[4])) {
                        codes.append("6");
                    } else if (name.equals(typeNames[5])) {
                        codes.append("3");
                    } else if (name.equals(typeNames[6])) {
                        codes.append("9");
                    }
                    if (i < nameArr.length - 1) {
                        codes.append(",");
                    }
                }
            }
        }
        return codes.toString();
    }

}
