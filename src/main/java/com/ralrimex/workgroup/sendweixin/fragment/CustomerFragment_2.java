/*
 * Screen for editing a reminder message template for one store and choosing which staff roles also
 * receive it. `initDataWhenOnCreate` reads the store, set name and type id from the arguments, and
 * `onActivityCreated` then wires the views and loads any saved template. A loaded template
 * replaces the three default text parts and the role selection. Tapping a text line opens a bottom
 * edit dialog that writes back into `value1`–`value3`. Submit inserts a new template when none was
 * loaded and updates the loaded one otherwise, translating role names to server codes with
 * `namesToCodes` (and back with `codesToNames` on load).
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

public class CustomerFragment_2 extends BaseFragment {
    /**
     * Holds the template returned by the query, or one built on the first submit; null means the
     * next submit inserts instead of updates.
     */
    private TemplteBean templateBean;
    /**
     * `value1`, `value2` and `value3` are the three editable text parts, seeded with defaults and
     * overwritten by a loaded template or by the edit dialogs; submit and preview read them as
     * they stand.
     */
    private String value1 = "亲~请督促新拓客户丹";
    private String value2 = "领取红包喔~~";
    private String value3 = "太壕了吧~赶快催Ta一下！请在「云雀机器人店长」中查看详情~~~";
    private String setName;
    private String typeId;
    private StoreBean storeBean;
    private View rootView;
    private TextView shoppingTitleOne;
    private TextView shoppingTitleTwo;
    private TextView shoppingDesc;

    private NewFlowMulitSelectionView sendTypeView;
    /**
     * Display order of the roles in the selector; index is not the server code, see `codesToNames`
     * and `namesToCodes` for the mapping.
     */
    private String[] typeNames = new String[]{"BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东"};
    private TextView previewButton;
    private TextView submitButton;
    private TextView cancelButton;
    private TextView titleText;
    private String titleHint = "亲~设置规则后，如客户未及时领红包，云雀即可自动发微信提醒员工啦~";

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Assumes arguments were supplied; `storeBean` and `typeId` are later used in the query
        // and in every save.
        Bundle bundle = getArguments();
        storeBean = (StoreBean) bundle.getSerializable("store_bean");
        setName = bundle.getString("setname");
        typeId = bundle.getString("typeId");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // When the application reports a first launch, neither views nor template are set up, so
        // every view field stays null.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        // Views must be bound before `loadTemplate`, which fills `sendTypeView` and whose callback
        // writes into the text views.
        initViews();
        loadTemplate();
    }

    private void loadTemplate() {
        // Selector items get ids 0..6 from their array index, not the server codes; conversion
        // always goes through the names instead.
        List<SingleBean> singleBeanList = new ArrayList<>();
        for (int i = 0; i < typeNames.length; i++) {
            SingleBean bean = new SingleBean();
            bean.setId(i);
            bean.setName(typeNames[i]);
            singleBeanList.add(bean);
        }
        sendTypeView.setList(singleBeanList);
        //查询已经配置好的模板
        Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).selectWeChatMsgTemplte(
                PersonInfoManager.getInstance().getCompanyBean().getCid(), storeBean.getSid(), typeId, false,
                new IInterFace.IQueryWeChatTemplteLisenter() {
                    @Override
                    public void getResult(TemplteBean bean) {
                        // A null result leaves the default texts and an empty role selection, but
                        // the text views are still filled below.
                        if (bean != null) {
                            templateBean = bean;
                            value1 = bean.getValue1();
                            value2 = bean.getValue2();
                            value3 = bean.getValue3();
                            // Saved roles come as comma-separated codes and are turned into names
                            // so the selector can check them by name.
                            String types = bean.getTypes();
                            if (!TextUtils.isEmpty(types)) {
                                sendTypeView.setCheck(codesToNames(types), ",");
                            }
                        }
                        updateTitleOne(value1);
                        // An empty second part hides that line entirely rather than showing the
                        // placeholder, so it cannot be tapped to edit.
                        if (TextUtils.isEmpty(value2)) {
                            shoppingTitleTwo.setVisibility(View.GONE);
                        } else {
                            updateTitleTwo(value2);
                        }
                        updateDesc(value3);
                    }
                });
        // Registering the request lets the base fragment cancel it along with its other handlers.
        addHttpHandler(cancelable);
    }

    private void updateTitleOne(String s) {
        // Empty text becomes a placeholder prompt, then a grey label is appended as an HTML font
        // span. `Color.parseColor` returns an int, so the color attribute is that int's decimal
        // text.
        if (TextUtils.isEmpty(s)) s = "请输入";
        s = s + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【客户昵称】：</font>";
        shoppingTitleOne.setText(Html.fromHtml(s));
    }


    private void updateTitleTwo(String s) {
        // Unlike the other two lines this one is plain text with no appended label.
        if (TextUtils.isEmpty(s)) s = "请输入";
        shoppingTitleTwo.setText(s);
    }

    private void updateDesc(String s) {
        // Same placeholder rule as line one, followed by a grey staff name and phone label.
        if (TextUtils.isEmpty(s)) s = "请输入";
        s = s + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>【员工名字+电话】：</font>";
        shoppingDesc.setText(Html.fromHtml(s));
    }

    private void initViews() {
        titleText = (TextView) rootView.findViewById(R.id.tv_title);
        titleText.setText(titleHint);

        shoppingTitleOne = (TextView) rootView.findViewById(R.id.shopping_title1);
        shoppingTitleTwo = (TextView) rootView.findViewById(R.id.shopping_title2);
        shoppingDesc = (TextView) rootView.findViewById(R.id.shopping_des);
        sendTypeView = (NewFlowMulitSelectionView) rootView.findViewById(R.id.shopping_send);


        // The cancel id comes from a different resource class than the other ids in this layout.
        cancelButton = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitButton = (TextView) rootView.findViewById(R.id.submit);
        previewButton = (TextView) rootView.findViewById(R.id.preview);
        // Configures the role selector as a titled multi-select with its extra hidden area turned
        // off.
        sendTypeView.setMarginLeftAndRight(10);
        sendTypeView.setHiddenLayoutVisible(false);
        sendTypeView.setTilte("同时发送");

        // Each text line opens the edit dialog seeded with its current value; the callback stores
        // the non-empty result and redraws that line.
        shoppingTitleOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(value1, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        value1 = str;
                        updateTitleOne(value1);
                    }
                });
            }
        });

        shoppingTitleTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(value2, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        value2 = str;
                        updateTitleTwo(value2);
                    }
                });
            }
        });


        shoppingDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(value3, new CustomerFragment_3.IEditLisenter() {
                    @Override
                    public void getResult(String str) {
                        value3 = str;
                        updateDesc(value3);
                    }
                });
            }
        });

        //预览
        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a preview from the current `value1` and `value3` plus fixed sample name,
                // order number and product; unused fields are set to empty strings.
                PreviewBean bean = new PreviewBean();
                bean.setTitle("云雀机器人店长");
                bean.setTypeName("客户后未及时领红包通知");
                bean.setTvOne(value1 + "：张三" + value2);
                bean.setTvTwoHint("订单号：");
                bean.setTvTwo("5696526600");
                bean.setTvThreehint("商品信息： ");
                bean.setTvThree("车匣子");
                bean.setTvFourHint("");
                bean.setTvFour("");
                bean.setAdd1hint("");
                bean.setAdd1("");

                bean.setAdd2hint("");
                bean.setAdd2("");

                bean.setAdd3("");
                bean.setAdd3hint("");

                bean.setAdd4("");
                bean.setAdd4hint("");
                bean.setTvFive(value3);
                // The store is passed along with the preview data.
                NavigateUtil.startPreviewFragment(getActivity(), bean, storeBean);
            }
        });

        //取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole activity and discards unsaved edits.
                getActivity().finish();
            }
        });

        //提交
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No loaded template means an insert, so company id, store id and set id are
                // filled in here; the update branch keeps those from the loaded bean except the
                // store id.
                if (templateBean == null) {
                    templateBean = new TemplteBean();
                    templateBean.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    templateBean.setSid(storeBean.getSid());
                    templateBean.setSetid(typeId);
                    templateBean.setValue3(value3);
                    templateBean.setValue1(value1);
                    templateBean.setValue2(value2);
                    templateBean.setSetname(setName);
                    // Selected names are read comma-joined and converted to codes, e.g.
                    // `typeNames[0]` and `typeNames[6]` become "1,9".
                    templateBean.setTypes(namesToCodes(sendTypeView.getSelectAll(",")));
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean success) {
                            if (success) {
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
                                showToast("保存失败！", false);
                                // Clearing the bean after a failed insert makes the next tap
                                // insert again instead of trying to update a record that was never
                                // created.
                                templateBean = null;
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                } else {
                    templateBean.setSid(storeBean.getSid());
                    templateBean.setValue3(value3);
                    templateBean.setValue1(value1);
                    templateBean.setValue2(value2);
                    templateBean.setSetname(setName);
                    templateBean.setTypes(namesToCodes(sendTypeView.getSelectAll(",")));
                    // A failed update keeps the bean, so retrying repeats the update with the
                    // current values.
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWeChatTemplte(templateBean, true, new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean success) {
                            if (success) {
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
        // Inflated without a parent, then padded at the top by the bar height so content sits
        // below it.
        rootView = inflater.inflate(R.layout.wc_send_message_templte, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    private void showEditDialog(String defaultStr, CustomerFragment_3.IEditLisenter lisenter) {
        // Not cancelable, so only the two buttons close the dialog.
        final Dialog mDialog = new Dialog(getActivity(), R.style.MapShowDialog);
        mDialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        mDialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout curLayout = (LinearLayout) mDialog.findViewById(com.zenralia.phone.R.id.layout);
        // Dialog content is 90% of screen width, e.g. 1080 px gives 972, anchored to the bottom
        // with a bottom margin from `computeDimension(…, 80)`.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width * 9 / 10
                , FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        curLayout.setLayoutParams(layoutParams);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);

        TextView grn_change_dialog_right = (TextView) mDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView grn_change_dialog_left = (TextView) mDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);

        final EditText grn_change_dialog_et = (EditText) mDialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        grn_change_dialog_et.setText(defaultStr);
        // The dialog's title view is hidden for this use.
        mDialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);


        //确定
        grn_change_dialog_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String str = grn_change_dialog_et.getText().toString();
                // Empty input shows a toast and keeps the dialog open, so the listener only ever
                // receives non-empty text.
                if (!TextUtils.isEmpty(str)) {
                    if (lisenter != null) {
                        lisenter.getResult(str);
                    }
                    mDialog.dismiss();
                } else {
                    showToast("内容不能为空！", false);
                }
            }
        });

        //返回
        grn_change_dialog_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Dismissal by either button hides the soft keyboard.
                ViewUtil.hideInputMethod(getActivity(), grn_change_dialog_et);
            }
        });

        mDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The keyboard is requested 300 ms after showing, giving the dialog window time to
                // appear before focus is asked for.
                grn_change_dialog_et.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), grn_change_dialog_et);
                    }
                }, 300);
            }
        });

        mDialog.show();
    }

    //将数字代码转成中文名称
    private String codesToNames(String codes) {
        // Converts server codes such as "1,3,9" into the names at `typeNames[0]`, `typeNames[5]`
        // and `typeNames[6]`, comma-joined; empty input gives an empty string.
        StringBuffer names = new StringBuffer();
        if (!TextUtils.isEmpty(codes)) {
            String[] ss = codes.split(",");
            if (ss != null) {
                for (int i = 0; i < ss.length; i++) {
                    // `Integer.valueOf` throws `NumberFormatException` on a non-numeric item;
                    // codes 7, 8 or others match no case, append nothing, yet still get a
                    // separator, so "1,7" yields the first name followed by a comma.
                    switch (Integer.valueOf(ss[i])) {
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
                    // A comma goes after every item but the last, keeping the same item count as
                    // the input.
                    if (i < ss.length - 1) {
                        names.append(",");
                    }
                }
            }
        }
        return names.toString();
    }

    //将中文名称转成数字代码
    private String namesToCodes(String names) {
        // Inverse of `codesToNames`. Array index and code differ for indexes 2 to 6, which map to
        // 5, 4, 6, 3 and 9 respectively.
        StringBuffer codes = new StringBuffer();
        if (!TextUtils.isEmpty(names)) {
            String[] ss = names.split(",");
            if (ss != null) {
                for (int i = 0; i < ss.length; i++) {
                    String str = ss[i];
                    if (str.equals(typeNames[0])) {
                        codes.append("1");
                    } else if (str.equals(typeNames[1])) {
                        codes.append("2");
                    } else if (str.equals(typeNames[2])) {
                        codes.append("5");
                    } else if (str.equals(typeNames[3])) {
                        codes.append("4");
                    } else if (str.equals(typeNames[4])) {
                        codes.append("6");
                    } else if (str.equals(typeNames[5])) {
                        codes.append("3");
                    } else if (str.equals(typeNames[6])) {
                        codes.append("9");
                    }
                    if (i < ss.length - 1) {
                        codes.append(",");
                    }
                }
            }
        }
        return codes.toString();
    }

    public interface IEditLisenter {
        void getResult(String str);
    }

}
