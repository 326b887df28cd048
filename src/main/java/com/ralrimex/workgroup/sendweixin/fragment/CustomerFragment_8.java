/*
 * Lets a user edit and save a message template that notifies staff about a new WeChat follower,
 * made of a title, a subtitle, a description and a set of recipient roles. The fragment arguments
 * supply the store, a set name and a type id. Once the view exists, initViews wires the text
 * fields, the buttons and the role selector, and loadTemplate fills the selector and fetches any
 * saved template to replace the defaults. Edits go through showEditDialog, which writes back into
 * the titleValue, subtitleValue and desValue fields that preview and submit read later. Roles
 * travel as comma-joined labels in the selector and as comma-joined numeric codes in the template;
 * codesToNames and namesToCodes convert between the two.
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

public class CustomerFragment_8 extends BaseFragment {

    /**
     * Layout inflated in onCreateView; initViews looks up every view in it, so onCreateView must
     * run first.
     */
    private View rootView;
    private TextView cancelButton, submitButton, previewButton;
    private NewFlowMulitSelectionView flowSelectionView;
    private TextView titleTextView, titleView, subtitleView, desView;

    /**
     * Store passed in the arguments; its id goes into the template query, the saved template and
     * the preview navigation.
     */
    private StoreBean storeBean;

    /**
     * Editable message parts. The defaults stand until loadTemplate or an edit dialog replaces
     * them, and preview and submit read whatever these fields hold at click time.
     */
    private String titleValue = "亲~又新增一个微信粉丝啦！";
    private String subtitleValue = "";
    /**
     * Role labels in selector order. The array index becomes the chip id and is what codesToNames
     * and namesToCodes key on, so reordering the array changes the meaning of stored codes.
     */
    private String[] typeNames = {"BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东"};
    private String defaultTitle = "亲~设置规则后，如新增微信粉丝，晓鸽子即可自动发微信提醒员工啦~";
    private String desValue = "BOSS还可一键分配给员工喔~请在「晓鸽子机器人店长」中查看详情~~~";

    /**
     * Null until a template is fetched or an insert starts; submit uses null to choose insert over
     * update.
     */
    private TemplteBean templateBean;
    private String setName;
    private String typeId;

    /**
     * Reads the store, set name and type id from the arguments bundle. The fragment must be
     * created with arguments that hold these keys, since getArguments is used without a null
     * check.
     */
    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        Bundle extras = getArguments();

        storeBean = (StoreBean) extras.getSerializable("store_bean");
        setName = extras.getString("setname");
        typeId = extras.getString("typeId");

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // When the application reports restricted, neither the views nor the template are set up,
        // so the layout stays inert.
        if (BaseApplication.getInstance().isRestricted()) {
            return;
        }

        // Views must be bound before loadTemplate, whose callback writes into titleView,
        // subtitleView and desView.
        initViews();

        loadTemplate();
    }

    /**
     * Fills the role selector, then asks the server for the saved template of this company, store
     * and type, and renders the texts once the reply arrives.
     */
    private void loadTemplate() {
        List<SingleBean> beans = new ArrayList<>();

        // Builds one chip per role with an id equal to its index, e.g. index 3 gets id 3.
        for (int i = 0; i < typeNames.length; i++) {
            SingleBean bean = new SingleBean();
            bean.setId(i);
            bean.setName(typeNames[i]);
            beans.add(bean);
        }

        flowSelectionView.setList(beans);

        // The query is keyed by company id, store id and typeId; the returned handle is passed to
        // addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWeChatMsgTemplte(PersonInfoManager.getInstance().getCompanyBean().getCid(), storeBean.getSid(), typeId, false, new IInterFace.IQueryWeChatTemplteLisenter() {
            @Override
            public void getResult(TemplteBean bean) {
                // A null result keeps the default texts and leaves no role checked; templateBean
                // then stays null, so submit inserts.
                if (bean != null) {
                    templateBean = bean;
                    titleValue = bean.getValue1();
                    desValue = bean.getValue3();

                    String selects = bean.getTypes();

                    if (!TextUtils.isEmpty(selects)) {
                        // Stored codes are turned into selector labels before checking, e.g. "1,5"
                        // becomes the labels at indices 0 and 2.
                        flowSelectionView.setCheck(codesToNames(selects), ",");
                    }
                }

                // Rendering runs whether or not a template was found, so the defaults show even
                // when nothing is saved. The title is set as plain text here; only later edits add
                // the coloured placeholder suffix.
                titleView.setText(titleValue);
                // An empty subtitle hides its view instead of showing the prompt text.
                if (TextUtils.isEmpty(subtitleValue)) {
                    subtitleView.setVisibility(View.GONE);
                } else {
                    setSubtitle(subtitleValue);
                }
                setDesHtml(desValue);

            }
        }));
    }

    /**
     * Renders the title with a trailing coloured placeholder tag through Html.fromHtml; an empty
     * value shows the prompt text instead.
     */
    private void setTitleHtml(String result) {
        String value = TextUtils.isEmpty(result) ? "请输入" : result;

        String htmlStr = value + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【客户昵称】：</font>";
        titleView.setText(Html.fromHtml(htmlStr));
    }

    /**
     * Shows the subtitle as plain text with no placeholder tag, falling back to the prompt text
     * when it is empty.
     */
    private void setSubtitle(String sub) {
        String value = TextUtils.isEmpty(sub) ? "请输入" : sub;
        subtitleView.setText(value);
    }

    /**
     * Works like setTitleHtml but appends the staff name and phone placeholder tag after the
     * description.
     */
    private void setDesHtml(String des) {
        String value = TextUtils.isEmpty(des) ? "请输入" : des;

        String htmlStr = value + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【员工名字+电话】：</font>";
        desView.setText(Html.fromHtml(htmlStr));
    }

    /**
     * Binds views by id, configures the role selector, and attaches click handlers that edit the
     * texts, open a preview, cancel, or save.
     */
    private void initViews() {
        titleTextView = (TextView) rootView.findViewById(R.id.tv_title);
        titleTextView.setText(defaultTitle);
        titleView = (TextView) rootView.findViewById(R.id.shopping_title1);
        subtitleView = (TextView) rootView.findViewById(R.id.shopping_title2);
        desView = (TextView) rootView.findViewById(R.id.shopping_des);

        flowSelectionView = (NewFlowMulitSelectionView) rootView.findViewById(R.id.shopping_send);

        cancelButton = (TextView) rootView.findViewById(R.id.cancel);
        submitButton = (TextView) rootView.findViewById(R.id.submit);
        previewButton = (TextView) rootView.findViewById(R.id.preview);


        flowSelectionView.setMarginLeftAndRight(10);
        flowSelectionView.setHiddenLayoutVisible(false);
        flowSelectionView.setTilte("同时发送");

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog opens with the current text. Its callback fires only with non-empty
                // text, so editing can never empty a field.
                showEditDialog(titleValue, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        titleValue = text;
                        setTitleHtml(text);
                    }
                });

            }
        });

        subtitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showEditDialog(subtitleValue, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        subtitleValue = text;
                        setSubtitle(text);
                    }
                });

            }
        });

        desView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showEditDialog(desValue, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String text) {
                        desValue = text;
                        setDesHtml(text);
                    }
                });

            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a preview of the notification from fixed sample customer data and the
                // current time, and fills the unused extra rows with empty strings.
                PreviewBean p = new PreviewBean();
                p.setTitle("晓鸽子机器人店长");
                p.setTypeName("新增微信粉丝的通知");
                // The first row is the title, a colon, a fixed sample name and then the subtitle,
                // with no separator before the subtitle.
                p.setTvOne(titleValue + "：范彬彬" + subtitleValue);
                p.setTvTwoHint("微信昵称：");
                p.setTvTwo("微微");
                p.setTvThreehint("会员等级：");
                p.setTvThree("饭米粒");
                p.setTvFourHint("时间：");
                p.setTvFour(DateUtil.getCurrentDateTime("yyyy年MM月dd日 HH:mm:ss"));
                p.setAdd1hint("");
                p.setAdd1("");
                p.setAdd2hint("");
                p.setAdd2("");
                p.setAdd3("");
                p.setAdd3hint("");
                p.setAdd4("");
                p.setAdd4hint("");
                p.setTvFive(desValue);

                NavigateUtil.startPreviewFragment(getActivity(), p, storeBean);

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the host activity without saving.
                getActivity().finish();
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No template exists yet, so build a new one with company id, store id and type
                // id, then insert it.
                if (templateBean == null) {
                    templateBean = new TemplteBean();

                    templateBean.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    templateBean.setSid(storeBean.getSid());
                    templateBean.setSetid(typeId);
                    templateBean.setValue3(desValue);
                    templateBean.setValue1(titleValue);
                    templateBean.setValue2(subtitleValue);
                    templateBean.setSetname(setName);
                    // Selector labels are converted to codes before saving, e.g. the labels at
                    // indices 0 and 5 give "1,3".
                    templateBean.setTypes(namesToCodes(flowSelectionView.getSelectAll(",")));

                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean b) {
                            if (b) {
                                // On success the activity closes, so the user returns to the
                                // previous screen.
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
                                showToast("保存失败！", false);
                                // Clearing the bean after a failed insert makes the next tap try
                                // an insert again, instead of updating a record that was never
                                // created.
                                templateBean = null;
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                } else {

                    // An existing template keeps its company id and set id; only the store, texts,
                    // set name and roles are overwritten before the update.
                    templateBean.setSid(storeBean.getSid());
                    templateBean.setValue3(desValue);
                    templateBean.setValue1(titleValue);
                    templateBean.setValue2(subtitleValue);
                    templateBean.setSetname(setName);
                    templateBean.setTypes(namesToCodes(flowSelectionView.getSelectAll(",")));

                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean b) {
                            if (b) {
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
                                // A failed update keeps templateBean, so a retry runs the update
                                // again.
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
        // starts below the bar.
        rootView = inflater.inflate(R.layout.wc_send_message_templte, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);

        return rootView;
    }

    /**
     * Callback type for passing back a piece of edited text.
     */
    public interface IEditLisenter {
        void getResult(String text);
    }

    /**
     * Shows a bottom-anchored, non-cancelable edit dialog preloaded with text, so only its two
     * buttons close it. The listener receives the text only when it is non-empty.
     */
    private void showEditDialog(String text, final CustomerFragment_3.IEditLisenter lisenter) {
        final Dialog mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        mDialog.setCancelable(false);

        int screenWidth = CustomViewUtil.getScreenWidth(getActivity());

        LinearLayout parentLayout = (LinearLayout) mDialog.findViewById(R.id.layout);
        // The dialog is 90% of the screen wide, e.g. 1080 px gives 972; the bottom margin comes
        // from CustomViewUtil.computeDimension with 80.
        FrameLayout.LayoutParams para = new FrameLayout.LayoutParams(screenWidth * 9 / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        para.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        parentLayout.setLayoutParams(para);

        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView rightBtn = (TextView) mDialog.findViewById(R.id.grn_change_dialog_right);
        TextView leftBtn = (TextView) mDialog.findViewById(R.id.grn_change_dialog_left);
        final EditText contentEditText = (EditText) mDialog.findViewById(R.id.grn_change_dialog_et);
        contentEditText.setText(text);
        mDialog.findViewById(R.id.title).setVisibility(View.GONE);

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = contentEditText.getText().toString();
                // Empty input shows a toast and keeps the dialog open; a null listener just
                // dismisses.
                if (!TextUtils.isEmpty(text)) {
                    if (lisenter != null) {
                        lisenter.getResult(text);
                    }
                    mDialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }

            }
        });

        leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Hides the keyboard whenever the dialog closes, whichever button closed it.
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), contentEditText);
            }
        });
        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Waits 300 ms after the dialog appears before requesting the keyboard for the
                // edit text.
                contentEditText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), contentEditText);
                    }
                }, 300);
            }
        });
        mDialog.show();
    }

    /**
     * Turns comma-separated numeric codes into comma-separated role labels: 1→index 0, 2→1, 3→5,
     * 4→3, 5→2, 6→4, 9→6. A code outside these adds no label but still gets its separator, e.g.
     * "1,7" gives label 0 followed by a trailing comma. A non-numeric entry makes Integer.valueOf
     * throw NumberFormatException, and empty or null input returns "".
     */
    private String codesToNames(String string) {
        StringBuffer buffer = new StringBuffer();

        if (!TextUtils.isEmpty(string)) {
            String[] codes = string.split(",");

            if (codes != null) {
                for (int i = 0; i < codes.length; i++) {
                    int code = Integer.valueOf(codes[i]);

                    switch (code) {
                        case 1:
                            buffer.append(typeNames[0]);
                            break;

                        case 2:
                            buffer.append(typeNames[1]);
                            break;

                        case 3:
                            buffer.append(typeNames[5]);
                            break;

                        case 4:
                            buffer.append(typeNames[3]);
                            break;

                        case 5:
                            buffer.append(typeNames[2]);
                            break;

                        case 6:
                            buffer.append(typeNames[4]);
                            break;

                        case 9:
                            buffer.append(typeNames[6]);
                            break;
                    }

                    // A comma goes between entries only, never after the last.
                    if (i < codes.length - 1) {
                        buffer.append(",");
                    }
                }
            }
        }

        return buffer.toString();
    }

    /**
     * Inverse of codesToNames: each label maps back to its code (index 0→1, 1→2, 2→5, 3→4, 4→6,
     * 5→3, 6→9) by exact string equality. An unknown label adds nothing but keeps its separator,
     * and empty or null input returns "".
     */
    private String namesToCodes(String string) {
        StringBuffer buffer = new StringBuffer();

        if (!TextUtils.isEmpty(string)) {

            String[] codes = string.split(",");

            if (codes != null) {
                for (int i = 0; i < codes.length; i++) {
                    String name = codes[i];

                    if (name.equals(typeNames[0])) {
                        buffer.append("1");
                    } else if (name.equals(typeNames[1])) {
                        buffer.append("2");
                    } else if (name.equals(typeNames[2])) {
                        buffer.append("5");
                    } else if (name.equals(typeNames[3])) {
                        buffer.append("4");
                    } else if (name.equals(typeNames[4])) {
                        buffer.append("6");
                    } else if (name.equals(typeNames[5])) {
                        buffer.append("3");
                    } else if (name.equals(typeNames[6])) {
                        buffer.append("9");
                    }

                    if (i < codes.length - 1) {
                        buffer.append(",");
                    }
                }
            }
        }

        return buffer.toString();
    }
}
