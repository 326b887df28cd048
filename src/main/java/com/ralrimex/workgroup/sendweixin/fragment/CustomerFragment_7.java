/*
 * Lets a user edit and save a WeChat notification template for new customers of one store, and
 * preview how it will look. The arguments bundle gives the store, the set name and the set id.
 * onActivityCreated binds the views and then loads any saved template asynchronously. Its title,
 * description and recipient roles fill the fields, the editing dialog changes them, and the submit
 * button inserts a new template or updates the loaded one. Recipient roles appear as names in the
 * selection view but travel to and from the server as comma-separated numeric codes, converted by
 * the two helpers at the end.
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
import android.view.Window;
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

public class CustomerFragment_7 extends BaseFragment {
    private View mView;
    /**
     * Store whose sid is sent with the template query and with every insert or update.
     */
    private StoreBean storeBean;
    /**
     * Set id from the "typeId" argument; it is both the query key and the setid of a newly
     * inserted template.
     */
    private String SetIds;
    private String SetName;
    private TextView tv_title;
    private String bta = "亲~设置规则后，如新拓了客户，晓鸽子即可自动发微信通知员工啦~";
    private String ttile1 = "亲~又新拓一个客户啦！";
    /**
     * Second title line; it starts empty, so ttile22 stays hidden until the user enters text
     * through the dialog.
     */
    private String ttile2 = "";
    private TextView ttile11;
    private TextView ttile22;
    private TextView shopping_des;
    /**
     * Stays null until the query returns a saved template or an insert succeeds; the submit button
     * uses this to choose between insert and update.
     */
    private TemplteBean templateBean;
    private String descri = "BOSS还可一键分配给员工喔~请在「晓鸽子机器人店长」中查看详情~~~";
    private NewFlowMulitSelectionView shopping_send;
    /**
     * Each name's array index becomes its SingleBean id in the selection view; typeCodesToNames
     * and typeNamesToCodes depend on this exact order.
     */
    private String types[] = {"BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东"};

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Expects the arguments bundle to be set; a fragment created without arguments fails here
        // with a NullPointerException.
        Bundle bundle = getArguments();
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        SetName = bundle.getString("setname");
        SetIds = bundle.getString("typeId");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On a first launch the method returns before initViews, so no view is bound and no
        // template is requested.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        initViews();
        loadTemplate();
    }


    private void loadTemplate() {

        // Builds the seven role options with ids 0 to 6 before the network call, so the checks
        // applied by the callback have items to match.
        List<SingleBean> beans = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            SingleBean typeBean = new SingleBean();
            typeBean.setId(i);
            typeBean.setName(types[i]);
            beans.add(typeBean);
        }
        shopping_send.setList(beans);

        // Queries by company cid, store sid and set id; addHttpHandler registers the returned
        // handle with the base fragment.
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWeChatMsgTemplte(PersonInfoManager.getInstance().getCompanyBean().getCid(),
                storeBean.getSid(), SetIds, false, new IInterFace.IQueryWeChatTemplteLisenter() {
                    @Override
                    public void getResult(TemplteBean bean) {
                        // A null bean leaves the built-in default title and description in place,
                        // but the labels below are still filled.
                        if (bean != null) {
                            templateBean = bean;
                            ttile1 = bean.getValue1();
                            descri = bean.getValue3();
                            // This local string shadows the types array only inside the callback;
                            // typeCodesToNames still reads the class's array.
                            String types = bean.getTypes();
                            if (!TextUtils.isEmpty(types)) {
                                // Saved codes such as "1,6" become "BOSS,前台" before being checked
                                // in the selection view, which matches items by name.
                                shopping_send.setCheck(typeCodesToNames(types), ",");
                            }
                        }
                        // On load the title is set as plain text; the grey nickname label is only
                        // added after an edit through showNickname.
                        ttile11.setText(ttile1);
                        if (TextUtils.isEmpty(ttile2)) {
                            ttile22.setVisibility(View.GONE);
                        } else {
                            showStaffName(ttile2);
                        }
                        showStaffContact(descri);
                    }
                });
        addHttpHandler(cancelable);
    }


    /**
     * An empty value is replaced by the placeholder "请输入" before the grey label is appended, so
     * the view never renders blank.
     */
    private void showNickname(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "请输入";
        }
        // Html.fromHtml turns the font tag into styled text, so the label shows in a separate
        // colour after the user's text.
        String format = str + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【客户昵称】：</font>";
        ttile11.setText(Html.fromHtml(format));
    }

    private void showStaffName(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "请输入";
        }
        ttile22.setText(str);
    }

    private void showStaffContact(String str) {
        if (TextUtils.isEmpty(str)) {
            str = "请输入";
        }
        String format = str + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【员工名字+电话】：</font>";
        shopping_des.setText(Html.fromHtml(format));
    }

    /**
     * Requires mView from onCreateView, which the fragment lifecycle runs before onActivityCreated
     * calls this method.
     */
    private void initViews() {
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_title.setText(bta);
        ttile11 = (TextView) mView.findViewById(R.id.shopping_title1);
        ttile22 = (TextView) mView.findViewById(R.id.shopping_title2);
        shopping_des = (TextView) mView.findViewById(R.id.shopping_des);
        shopping_send = (NewFlowMulitSelectionView) mView.findViewById(R.id.shopping_send);
        //取消  保存  预览
        TextView cancel = (TextView) mView.findViewById(com.quarefen.zerocode.R.id.cancel);
        TextView sure = (TextView) mView.findViewById(R.id.submit);
        TextView preview = (TextView) mView.findViewById(R.id.preview);

        shopping_send.setMarginLeftAndRight(10);
        shopping_send.setHiddenLayoutVisible(false);
        shopping_send.setTilte("同时发送");
        ttile11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three editable labels follows the same pattern: the dialog opens
                // prefilled with the field's current value, and on confirm the value is stored in
                // the field and the label is redrawn.
                showEditDialog(ttile1, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        ttile1 = str;
                        showNickname(str);
                    }
                });
            }
        });

        ttile22.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(ttile2, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        ttile2 = str;
                        showStaffName(str);
                    }
                });
            }
        });

        shopping_des.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(descri, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        descri = str;
                        showStaffContact(str);
                    }
                });
            }
        });


        preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击预览 进入预览页面
                PreviewBean previewBean = new PreviewBean();
                // The preview uses the current title and description but fixed sample values for
                // member number, nickname and red-packet text, with the current time stamped in.
                previewBean.setTitle("晓鸽子机器人店长");
                previewBean.setTypeName("新客户加入通知");
                previewBean.setTvOne(ttile1);
                previewBean.setTvTwoHint("会员编号：");
                previewBean.setTvTwo("1423116027353141");
                previewBean.setTvThreehint("");
                previewBean.setTvThree("");
                previewBean.setTvFourHint("微信昵称：");
                previewBean.setTvFour("DemoUser");
                previewBean.setAdd1hint("时间：");
                previewBean.setAdd1(DateUtil.getCurrentDateTime("yyyy年MM月dd日 HH:mm:ss"));
                previewBean.setAdd2hint("");
                previewBean.setAdd2("");
                previewBean.setAdd3("");
                previewBean.setAdd3hint("");
                previewBean.setAdd4("");
                previewBean.setAdd4hint("");
                previewBean.setShowmember(false);
                // The fifth line joins the logged-in member's name, the sample red-packet sentence
                // and the current description, so the preview follows unsaved edits.
                previewBean.setTvFive(PersonInfoManager.getInstance().getMemberBean().getName() + "发了5个￥298.00的纯现金红包，手机号为13888888888的客户刚刚领取了第1个。\n"
                        + "+" + descri + "\n");
                NavigateUtil.startPreviewFragment(getActivity(), previewBean, storeBean);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No template loaded yet, so a full record with cid, sid and setid is built and
                // inserted.
                if (templateBean == null) {
                    templateBean = new TemplteBean();
                    templateBean.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    templateBean.setSid(storeBean.getSid());
                    templateBean.setSetid(SetIds);
                    // Save writes descri to value3 and ttile2 to value2. Loading reads descri back
                    // from value3.
                    templateBean.setValue3(descri);
                    templateBean.setValue1(ttile1);
                    templateBean.setValue2(ttile2);
                    templateBean.setSetname(SetName);
                    //types需要重新处理
                    templateBean.setTypes(typeNamesToCodes(shopping_send.getSelectAll(",")));
                    // On success the activity closes; on failure templateBean is reset to null so
                    // the next tap retries as an insert.
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean b) {
                            if (b) {
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
                                //保存失败
                                templateBean = null;
                                showToast("保存失败！", false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                } else {
                    // The update keeps the cid and setid of the loaded bean and overwrites only
                    // the store, text fields, set name and role codes.
                    templateBean.setSid(storeBean.getSid());
                    templateBean.setValue3(descri);
                    templateBean.setValue1(ttile1);
                    templateBean.setValue2(ttile2);
                    templateBean.setSetname(SetName);
                    //types需要重新处理
                    templateBean.setTypes(typeNamesToCodes(shopping_send.getSelectAll(",")));
                    // Failure leaves the activity open with the edited fields intact so the user
                    // can try saving again.
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean b) {

                            if (b) {
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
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
        // Inflated without a parent, so the returned view is attached later by the fragment
        // machinery.
        mView = inflater.inflate(R.layout.wc_send_message_templte, null);
        // The top padding equals the top bar height so the content starts below the bar.
        mView.setPadding(0, getTopBarHeight(), 0, 0);
        return mView;
    }

    private void showEditDialog(String text, CustomerFragment_3.IEditLisenter listener) {
        // The dialog is not cancelable, so only its two buttons close it; both paths go through
        // dismiss and so always hide the keyboard.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        //设置布局
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        dialog.setCancelable(false);

        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout linearLayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // The content is 90% of the screen width; on a 1080-pixel screen that is 1080 * 9 / 10 =
        // 972 pixels. Integer division drops any fraction.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        linearLayout.setLayoutParams(layoutParams);

        Window window = dialog.getWindow();
        // Bottom gravity together with the 80-unit bottom margin places the panel just above the
        // bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);

        TextView tvRight = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView tvLeft = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText etText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        etText.setText(text);

        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = etText.getText().toString();
                // An empty entry keeps the dialog open and shows a toast, so the listener only
                // ever receives non-empty text.
                if (!TextUtils.isEmpty(value)) {
                    if (listener != null) {
                        listener.getResult(value);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }
            }
        });

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Hiding the input method on dismiss covers both the confirm and the cancel button.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), etText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after the dialog is shown so the EditText is on
                // screen when it asks for focus.
                etText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), etText);
                    }
                }, 300);
            }
        });
        dialog.show();
    }

    public interface IEditLisenter {
        void getResult(String str);
    }

    //员工code: 2店长 1老板 5对应顾问 4对应美容师 6前台 3巡店经理 9股东
    private String typeCodesToNames(String codes) {
        // Converts server role codes to display names for the selection view. For example, "2,5"
        // yields "店长,对应顾问".
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(codes)) {
            String[] split = codes.split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    // Integer.valueOf throws NumberFormatException on any non-numeric piece,
                    // including ones with spaces such as "1, 2".
                    int code = Integer.valueOf(split[i]);
                    switch (code) {
                        case 1:
                            buffer.append(types[0]);
                            break;
                        case 2:
                            buffer.append(types[1]);
                            break;
                        case 3:
                            buffer.append(types[5]);
                            break;
                        case 4:
                            buffer.append(types[3]);
                            break;
                        case 5:
                            buffer.append(types[2]);
                            break;
                        case 6:
                            buffer.append(types[4]);
                            break;
                        case 9:
                            buffer.append(types[6]);
                            break;
                    }
                    // A comma follows every item but the last, even when the code matched no case;
                    // "7,1" therefore yields ",BOSS".
                    if (i < split.length - 1) {
                        buffer.append(",");
                    }
                }
            }
        }
        return buffer.toString();
    }

    /**
     * Inverse of typeCodesToNames: turns the selection view's comma-joined names into codes, for
     * example "BOSS,前台" into "1,6".
     */
    private String typeNamesToCodes(String names) {
        StringBuffer buffer = new StringBuffer();
        if (!TextUtils.isEmpty(names)) {
            String[] split = names.split(",");
            if (split != null) {
                for (int i = 0; i < split.length; i++) {
                    String name = split[i];
                    // Names are matched exactly against the array entries; an unmatched name adds
                    // nothing but still gets its separating comma.
                    if (name.equals(types[0])) {
                        buffer.append("1");
                    } else if (name.equals(types[1])) {
                        buffer.append("2");
                    } else if (name.equals(types[2])) {
                        buffer.append("5");
                    } else if (name.equals(types[3])) {
                        buffer.append("4");
                    } else if (name.equals(types[4])) {
                        buffer.append("6");
                    } else if (name.equals(types[5])) {
                        buffer.append("3");
                    } else if (name.equals(types[6])) {
                        buffer.append("9");
                    }
                    if (i < split.length - 1) {
                        buffer.append(",");
                    }
                }
            }
        }
        return buffer.toString();
    }
}
