/*
 * Lets staff edit and save a store's WeChat points-exchange notification: three editable text
 * segments, plus which staff roles also receive it. The arguments supply the store and a set name;
 * onActivityCreated then binds the views, and loadData fills the role selector and fetches any
 * saved setting, whose texts replace the defaults. The fields greeting, messageText and footerText
 * are shared by the edit dialogs, the preview and the submit handler. exchangeSet decides whether
 * submit inserts a new record or updates the fetched one. Roles are shown by name but stored as
 * comma-separated numeric codes, which typesToNames and namesToTypes convert between.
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
import com.ralrimex.workgroup.sendweixin.beans.WeChatIntegralExchangeSet;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class CustomerIntegralUseSettingFragment extends BaseFragment {
    private TextView nicknameTitle;
    private TextView messageTitle;
    private TextView staffDesc;
    private NewFlowMulitSelectionView sendTypeSelector;
    private TextView submitButton;
    private TextView cancelButton;
    private TextView previewButton;
    private StoreBean store;
    /**
     * Default text segments are shown until the fetch returns a saved setting or the user edits
     * them; they are saved as value1, value2 and value3 respectively.
     */
    private String greeting = "尊敬的";
    private String messageText = "您好，您已使用积分在本店成功兑换商品。";
    private String footerText = "如有任何问题，欢迎联系您的专属客服人员";
    /**
     * A name's index here becomes its selector id, but the stored code comes from the separate
     * mapping in typesToNames and namesToTypes, so reordering this array changes which codes get
     * saved.
     */
    private String[] typeNames = new String[]{"BOSS", "店长", "对应顾问", "对应美容师", "前台", "巡店经理", "股东"};
    private View rootView;
    /**
     * Null until a saved setting is fetched or an insert is attempted; submit inserts when it is
     * null and updates otherwise.
     */
    private WeChatIntegralExchangeSet exchangeSet;
    /**
     * Copied only into a newly inserted record; the update path leaves the fetched record's set
     * name as it was.
     */
    private String setName;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Expects a serialized StoreBean under "store_bean" and a set name under "setname"; store
        // is used later by the fetch, the preview and the submit.
        Bundle bundle = getArguments();
        store = (StoreBean) bundle.getSerializable("store_bean");
        setName = bundle.getString("setname");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On the first launch this returns before binding views, so no listeners are attached and
        // no fetch is made.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // bindViews must run before loadData, because loadData writes to sendTypeSelector and the
        // three text views.
        bindViews();
        loadData();
    }

    private void loadData() {
        // Each role item gets an id from 0 to 6, equal to its index in typeNames.
        List<SingleBean> temp = new ArrayList<>();
        for (int i = 0; i < typeNames.length; i++) {
            SingleBean bean = new SingleBean();
            bean.setId(i);
            bean.setName(typeNames[i]);
            temp.add(bean);
        }
        sendTypeSelector.setList(temp);

        // Queries with the current company id and this store's sid; the returned cancelable is
        // registered through addHttpHandler.
        addHttpHandler(LogicHttpImpl.create(getActivity()).selectWeChatIntegralExchangeSet(PersonInfoManager.getInstance()
                        .getCompanyBean().getCid(),
                store.getSid(), null, false, new IInterFace.IQueryWeChatIntegralExchangeSetLisenter() {
                    @Override
                    public void getResult(WeChatIntegralExchangeSet integralExchange) {
                        // If no saved setting comes back, the defaults stay and exchangeSet stays
                        // null, so a later submit inserts.
                        if (integralExchange != null) {
                            exchangeSet = integralExchange;
                            greeting = integralExchange.getValue1();
                            messageText = integralExchange.getValue2();
                            footerText = integralExchange.getValue3();
                            String digitTypes = integralExchange.getTypes();
                            if (!TextUtils.isEmpty(digitTypes)) {
                                // Turns stored codes into names so setCheck can tick them; for
                                // example "1,5" becomes typeNames[0] and typeNames[2] joined by a
                                // comma.
                                String temp = typesToNames(digitTypes);
                                sendTypeSelector.setCheck(temp, ",");
                            }
                        }
                        // Runs whether or not a setting came back, so the views show either the
                        // fetched texts or the defaults.
                        setNicknameTitle(greeting);
                        setMessageTitle(messageText);
                        setStaffDesc(footerText);
                    }
                })
        );
    }

    /**
     * Shows the greeting followed by a grey label marking where the customer's nickname goes; an
     * empty greeting shows the input prompt instead.
     */
    private void setNicknameTitle(String text) {
        String temp = "【客户昵称】：";
        String showText = !TextUtils.isEmpty(text) ? text : "请输入";
        String html = showText + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>" + temp + "</font>";
        nicknameTitle.setText(Html.fromHtml(html));
    }

    /**
     * Uses the same empty-text prompt as the other two setters, but adds no grey label.
     */
    private void setMessageTitle(String text) {
        String showText2 = !TextUtils.isEmpty(text) ? text : "请输入";
        messageTitle.setText(showText2);
    }

    /**
     * Shows the footer followed by a grey label marking where the staff name and phone go; an
     * empty footer shows the prompt.
     */
    private void setStaffDesc(String text) {
        String temp = "【员工名字+电话】：";
        String showText = !TextUtils.isEmpty(text) ? text : "请输入";
        String html = showText + "<font color='" + Color.parseColor("#FFb3a6a0") + "'>" + temp + "</font>";
        staffDesc.setText(Html.fromHtml(html));
    }

    private void bindViews() {
        nicknameTitle = (TextView) rootView.findViewById(R.id.use_integral_title1);
        messageTitle = (TextView) rootView.findViewById(R.id.use_integral_title2);
        staffDesc = (TextView) rootView.findViewById(R.id.use_integral_des);
        sendTypeSelector = (NewFlowMulitSelectionView) rootView.findViewById(R.id.use_integral_send);
        // The cancel id is taken from a different module's resource class than the other views.
        cancelButton = (TextView) rootView.findViewById(com.quarefen.zerocode.R.id.cancel);
        submitButton = (TextView) rootView.findViewById(R.id.submit);
        previewButton = (TextView) rootView.findViewById(R.id.preview);
        sendTypeSelector.setMarginLeftAndRight(10);
        sendTypeSelector.setHiddenLayoutVisible(false);
        sendTypeSelector.setTilte("同时发送");

        // Each text view opens the edit dialog prefilled with its current value; the callback
        // updates both the field and the view, so the preview and submit use the edited text.
        nicknameTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(greeting, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        greeting = value;
                        setNicknameTitle(value);
                    }
                });
            }
        });

        messageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(messageText, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        messageText = value;
                        setMessageTitle(value);
                    }
                });
            }
        });

        staffDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showEditDialog(footerText, new IEditLisenter() {
                    @Override
                    public void getResult(String value) {
                        footerText = value;
                        setStaffDesc(value);
                    }
                });
            }
        });

        previewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Fills the preview template with fixed sample product, points and balance values,
                // the current three texts and the current time, then opens the preview screen for
                // this store.
                PreviewBean previewBean = new PreviewBean();
                previewBean.setTitle("");

                previewBean.setTime("5月7号");
                previewBean.setTypeName("积分兑换成功通知");
                previewBean.setTypeTime("");
                // A sample nickname sits between the greeting and the message, where the real
                // nickname is placed.
                previewBean.setTvOne(greeting+"王小明 "+messageText);
                previewBean.setTvTwo("产品名：多功能厨具");
                previewBean.setTvThreehint("兑换积分：");
                previewBean.setTvThree("1880");
                previewBean.setTvFourHint("兑换时间：");
                previewBean.setTvFour(DateUtil.getCurrentDateTime("yyyy年MM月dd日 HH:mm:ss"));
                previewBean.setTvFive("您当前的积分余额是2980积分"+"\n"+footerText);
                NavigateUtil.startPreviewFragment(getActivity(), previewBean,store);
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
                // No fetched record: build one from the company id, the store sid, the set name,
                // the current texts and the selected role codes, then insert it.
                if (exchangeSet == null) {
                    exchangeSet = new WeChatIntegralExchangeSet();
                    exchangeSet.setCid(PersonInfoManager.getInstance().getCompanyBean().getCid());
                    exchangeSet.setSid(store.getSid());
                    exchangeSet.setValue3(footerText);
                    exchangeSet.setValue1(greeting);
                    exchangeSet.setValue2(messageText);
                    exchangeSet.setSetname(setName);
                    // getSelectAll gives the selected names joined by commas, and namesToTypes
                    // turns them into codes; for example typeNames[1] and typeNames[6] become
                    // "2,9".
                    exchangeSet.setTypes(namesToTypes(sendTypeSelector.getSelectAll(",")));
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).insertWeChatIntegralExchangeSet(exchangeSet, true,
                            new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean ok) {
                            if (ok) {
                                showToast("保存成功！", false);
                                getActivity().finish();
                            } else {
                                // Clearing exchangeSet after a failed insert makes the next tap
                                // build and insert a fresh record instead of updating one the
                                // server never stored.
                                exchangeSet = null;
                                showToast("保存失败！", false);
                            }
                        }
                    });
                    addHttpHandler(cancelable);
                } else {
                    // Existing record: only the three texts and the role codes are overwritten
                    // before the update, so cid, sid and set name keep their fetched values.
                    exchangeSet.setValue3(footerText);
                    exchangeSet.setValue1(greeting);
                    exchangeSet.setValue2(messageText);
                    exchangeSet.setTypes(namesToTypes(sendTypeSelector.getSelectAll(",")));
                    Callback.Cancelable cancelable = LogicHttpImpl.create(getActivity()).updateWeChatIntegralExchangeSet(exchangeSet, true,
                            new IInterFace.IOkOrFailureLisenter() {
                        @Override
                        public void getResult(boolean ok) {
                            // As on the insert path, success finishes the activity and failure
                            // keeps the screen open for another try.
                            if (ok) {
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
        // Inflated without a parent; the top padding equals getTopBarHeight() so the content
        // starts below the bar.
        rootView = inflater.inflate(R.layout.wc_customeruserintegral_fragment_layout, null);
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * 将数字转成角色名字
     */
    private String typesToNames(String digitTypes) {
        // Maps codes 1, 2, 5, 4, 6, 3 and 9 to typeNames indices 0 to 6 in that order; for example
        // "5,3" gives typeNames[2], a comma, then typeNames[5]. Empty or null input returns an
        // empty string.
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(digitTypes)) {
            String[] allDigit = digitTypes.split(",");
            if (allDigit != null) {
                for (int i = 0; i < allDigit.length; i++) {
                    // Each piece must be a decimal integer, since Integer.valueOf throws
                    // NumberFormatException otherwise.
                    int digit = Integer.valueOf(allDigit[i]);
                    // A code with no matching case appends no name.
                    switch (digit) {
                        case 1:
                            stringBuffer.append(typeNames[0]);
                            break;
                        case 2:
                            stringBuffer.append(typeNames[1]);
                            break;
                        case 5:
                            stringBuffer.append(typeNames[2]);
                            break;
                        case 4:
                            stringBuffer.append(typeNames[3]);
                            break;
                        case 6:
                            stringBuffer.append(typeNames[4]);
                            break;
                        case 3:
                            stringBuffer.append(typeNames[5]);
                            break;
                        case 9:
                            stringBuffer.append(typeNames[6]);
                            break;
                    }
                    // A comma follows every entry except the last, including entries that appended
                    // no name.
                    if (i < allDigit.length - 1) {
                        stringBuffer.append(",");
                    }
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 将名字转成数字
     */
    private String namesToTypes(String names) {
        // Inverse of typesToNames: each name is compared exactly against typeNames and replaced by
        // its code. A name not in the array adds no code but still gets its separating comma.
        // Empty or null input returns an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        if (!TextUtils.isEmpty(names)) {
            String[] allNames = names.split(",");
            if (allNames != null) {
                for (int i = 0; i < allNames.length; i++) {
                    String name = allNames[i];
                    if (name.equals(typeNames[0])) {
                        stringBuffer.append("1");
                    } else if (name.equals(typeNames[1])) {
                        stringBuffer.append("2");
                    } else if (name.equals(typeNames[2])) {
                        stringBuffer.append("5");
                    } else if (name.equals(typeNames[3])) {
                        stringBuffer.append("4");
                    } else if (name.equals(typeNames[4])) {
                        stringBuffer.append("6");
                    } else if (name.equals(typeNames[5])) {
                        stringBuffer.append("3");
                    } else if (name.equals(typeNames[6])) {
                        stringBuffer.append("9");
                    }
                    if (i < allNames.length - 1) {
                        stringBuffer.append(",");
                    }
                }
            }
        }
        return stringBuffer.toString();
    }

    private void showEditDialog(String text, final IEditLisenter listener) {
        // The dialog is not cancelable, so only its two buttons close it.
        final Dialog dialog = new Dialog(getActivity(), R.style.MapShowDialog);
        dialog.setContentView(R.layout.wc_edit_text_dialog_layout);
        dialog.setCancelable(false);
        int width = CustomViewUtil.getScreenWidth(getActivity());
        LinearLayout Llayout = (LinearLayout) dialog.findViewById(com.zenralia.phone.R.id.layout);
        // Width is nine tenths of the screen width, for example 1080 px gives 972; the layout sits
        // at the bottom with a margin from CustomViewUtil.computeDimension(80).
        FrameLayout.LayoutParams LLP = new FrameLayout.LayoutParams((width * 9) / 10, FrameLayout.LayoutParams.WRAP_CONTENT);
        LLP.setMargins(0, 0, 0, CustomViewUtil.computeDimension(getActivity(), 80));
        Llayout.setLayoutParams(LLP);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        TextView okbtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_right);
        TextView canclebtn = (TextView) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_left);
        final EditText editText = (EditText) dialog.findViewById(com.zenralia.phone.R.id.grn_change_dialog_et);
        editText.setText(text);
        // The dialog layout's title view is hidden.
        dialog.findViewById(com.zenralia.phone.R.id.title).setVisibility(View.GONE);

        okbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = editText.getText().toString();
                // Empty input keeps the dialog open with a toast and skips the listener, so this
                // dialog never sets a field to empty text.
                if (!TextUtils.isEmpty(temp)) {
                    if (listener != null) {
                        listener.getResult(temp);
                    }
                    dialog.dismiss();
                } else {
                    showToast("内容不能为空！",false);
                }
            }
        });
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hides the keyboard on every dismissal, whichever button closed the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ViewUtil.hideInputMethod(getActivity(), editText);
            }
        });
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // Shows the keyboard 300 ms after the dialog appears, posted on the edit text.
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
     * Receives the non-empty text that showEditDialog accepted when OK was pressed.
     */
    public interface IEditLisenter {
        void getResult(String value);
    }
}
