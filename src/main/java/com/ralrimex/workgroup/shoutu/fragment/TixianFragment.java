/*
 * Lets the signed-in member withdraw wallet balance to WeChat (payType 0) or Alipay (payType 1).
 * The wallet first comes from the "wallet" argument and is then reloaded from the server. Typing
 * an amount enables the two payout buttons, whose handlers check the amount against the balance
 * and minAmount before calling startPayment. startPayment either binds an unbound account, asks
 * for a real name (WeChat), or goes straight to showPayDialog, where a pay password or a
 * fingerprint gates submitWithdraw. The shared memberWallet field is replaced by every non-null
 * server fetch, including the one triggered by the "refresh_wallet" EventBus message, which this
 * fragment both posts and receives.
 */
package com.ralrimex.workgroup.shoutu.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrimex.bean.AlipayUserinfo;
import com.ralrimex.share.AppLoginLisenter;
import com.ralrimex.share.LoginHelper;
import com.ralrimex.util.PayUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.base.IFragmentMenu;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.httplogic.ShoutuLogicHttp;
import com.ralrimex.workgroup.shoutu.utils.FingerPrintUtils;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.PasswordInputView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * Implements IFragmentMenu so the host can ask it for the two menu entries handled in
 * onPrepareMenu and onMenuItemSelected.
 */
public class TixianFragment extends BaseFragment implements IFragmentMenu {

    private TextView balanceView, withdrawAllView, titleView, hintView;
    private EditText moneyEdit;

    private TextView alipayNicknameView, wechatNicknameView;

    /**
     * Wallet read by every handler: balance text, bound account ids and nicknames, pay password
     * and fingerprint flag. Handlers read the field at click time, so they always see the latest
     * server copy rather than the object present when they were created.
     */
    private MemberWallet memberWallet;
    private UserBean currentUser;

    private RelativeLayout wechatLayout, alipayLayout, moneyLayout;

    /**
     * Serves both as the smallest balance and amount accepted and as the step every amount must be
     * a multiple of; String.valueOf(0.1f) gives "0.1", which is the divisor the BigDecimal checks
     * use.
     */
    private float minAmount = 0.1f;

    /**
     * Kept in fields so listeners built inside the dialog code can dismiss or cancel the dialog
     * later; each showPayDialog or showWechatNameDialog call overwrites the matching field.
     */
    private AlertDialog payDialog = null;
    private AlertDialog wechatNameDialog = null;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On first launch the method stops here, leaving the views unbound and the wallet not
        // fetched; onEventMainThread null-checks the nickname views for this case.
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        getTopBar().setTopBarTitle("");
        currentUser = MainApplication.getInstance().getCurrentUser();
        // bindViews reads memberWallet at its end, so initDataWhenOnCreate must already have set
        // it from the "wallet" argument. bindViews runs before loadWalletData because that fetch's
        // callback writes into balanceView.
        bindViews();
        loadWalletData();
    }

    /**
     * Looks up the views, installs the focus, text and withdraw-all listeners, and fills the
     * nickname and balance text from memberWallet. The payout buttons only get click handlers once
     * the amount field has text.
     */
    private void bindViews() {
        wechatLayout = (RelativeLayout) getView().findViewById(R.id.wechat_layout);
        alipayLayout = (RelativeLayout) getView().findViewById(R.id.alipay_layout);

        alipayNicknameView = (TextView) getView().findViewById(R.id.alipay_nickname);
        wechatNicknameView = (TextView) getView().findViewById(R.id.wechat_nickname);

        balanceView = (TextView) getView().findViewById(R.id.balance_view);
        withdrawAllView = (TextView) getView().findViewById(R.id.tixian_all);
        moneyEdit = (EditText) getView().findViewById(R.id.tixian_money);
        moneyLayout = (RelativeLayout) getView().findViewById(R.id.tixian_money_layout);
        titleView = (TextView) getView().findViewById(R.id.text1);
        hintView = (TextView) getView().findViewById(R.id.hint_tv);

        alipayNicknameView = (TextView) getView().findViewById(R.id.alipay_nickname);

        // Highlights the amount box and the divider view while the field has focus, and restores
        // the plain look when focus leaves.
        moneyEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    moneyLayout.setBackgroundResource(R.drawable.wc_audiomode_shape_bg);
                    getView().findViewById(com.zenralia.phone.R.id.view1).setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                } else {
                    moneyLayout.setBackgroundResource(R.drawable.wc_login_button_shape_bg);
                    getView().findViewById(com.zenralia.phone.R.id.view1).setBackgroundColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_Z));
                }
            }
        });

        moneyEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field greys both payout buttons and removes their click listeners, so
                // the validation below never runs on empty input. Any non-empty text installs
                // fresh listeners on both buttons.
                if (TextUtils.isEmpty(s.toString())) {
                    alipayLayout.setBackground(ResourceUtil.getDrawableById(R.drawable.btn_shape_z));
                    alipayLayout.setOnClickListener(null);
                    wechatLayout.setBackground(ResourceUtil.getDrawableById(R.drawable.btn_shape_z));
                    wechatLayout.setOnClickListener(null);
                } else {
                    alipayLayout.setBackground(ResourceUtil.getDrawableById(R.drawable.alipay_tixian_selector));
                    // Checks for an Alipay payout, in order: the balance (empty money counts as 0)
                    // must reach minAmount; the amount must be above 0 and not above the balance;
                    // it must be at least minAmount and an exact multiple of it. Only after all of
                    // these does the pay password matter.
                    alipayLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Float balance;
                            if (memberWallet.getMoney().isEmpty()) {
                                balance = 0f;
                            } else {
                                balance = Float.valueOf(memberWallet.getMoney());
                            }
                            if (balance < minAmount) {
                                showToast("" + minAmount + "元，无法提现", false);
                            } else {
                                String inputMoneyStr = moneyEdit.getText().toString();
                                Float inputMoney = Float.valueOf(inputMoneyStr);
                                if (inputMoney <= 0 || inputMoney > balance) {
                                    showToast("输入金额不合法", false);
                                } else {
                                    if (inputMoney < minAmount) {
                                        showToast("单次提现金额须为" + minAmount + "", false);
                                    } else {
                                        // The multiple check uses decimal values rather than
                                        // float. "0.3" divided by "0.1" leaves remainder 0.0 and
                                        // passes, while "0.25" leaves 0.05 and is rejected.
                                        if (Float.valueOf(new BigDecimal(inputMoneyStr).divideAndRemainder(new BigDecimal(String.valueOf(minAmount)))[1].toString()) != 0) {
                                            showToast("单次提现金额须为" + minAmount + "", false);
                                        } else {
                                            // Without a pay password the user is sent to set one
                                            // (argument 0) instead of paying; startPayment is not
                                            // reached, so the button must be tapped again
                                            // afterwards.
                                            if (TextUtils.isEmpty(memberWallet.getPaypassword())) {
                                                NavigateUtil.startEditPayPasswordActivity(getActivity(), 0, memberWallet);
                                            } else {
                                                startPayment(1);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });

                    wechatLayout.setBackground(ResourceUtil.getDrawableById(R.drawable.wechat_tixian_selector));
                    // Same checks as the Alipay handler; only the final call differs,
                    // startPayment(0) for WeChat.
                    wechatLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Float balance;
                            if (memberWallet.getMoney().isEmpty()) {
                                balance = 0f;
                            } else {
                                balance = Float.valueOf(memberWallet.getMoney());
                            }
                            if (balance < minAmount) {
                                showToast("" + minAmount + "元，无法提现", false);
                            } else {
                                String inputMoneyStr = moneyEdit.getText().toString();
                                Float inputMoney = Float.valueOf(inputMoneyStr);
                                if (inputMoney <= 0 || inputMoney > balance) {
                                    showToast("输入金额不合法", false);
                                } else {
                                    if (inputMoney < minAmount) {
                                        showToast("单次提现金额须为" + minAmount + "", false);
                                    } else {
                                        if (Float.valueOf(new BigDecimal(inputMoneyStr).divideAndRemainder(new BigDecimal(String.valueOf(minAmount)))[1].toString()) != 0) {
                                            showToast("单次提现金额须为" + minAmount + "", false);
                                        } else {
                                            if (TextUtils.isEmpty(memberWallet.getPaypassword())) {
                                                NavigateUtil.startEditPayPasswordActivity(getActivity(), 0, memberWallet);
                                            } else {
                                                startPayment(0);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
            }
        });

        // Fills the amount field with the largest multiple of minAmount that is not above the
        // balance.
        withdrawAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(memberWallet.getMoney())) {
                    showToast("无余额可提现", false);
                } else {
                    // The balance is parsed as a float only for the minimum check and the
                    // division; the final amount is built with BigDecimal so it prints as a short
                    // decimal.
                    Float balance = Float.valueOf(memberWallet.getMoney());
                    if (balance < minAmount) {
                        showToast("" + minAmount + "元，无法提现", false);
                    } else {
                        // Float division and then truncation. For example, with balance "1.27",
                        // 1.27f / 0.1f is about 12.7, so number = 12, and 12 × 0.1 gives "1.2".
                        int number = (int) (balance / minAmount);
                        BigDecimal minMoney = new BigDecimal(String.valueOf(minAmount));
                        BigDecimal allmoney = new BigDecimal(number).multiply(minMoney);
                        moneyEdit.setText(allmoney.toString());
                        // Setting the text fires the TextWatcher, which enables the payout
                        // buttons; the cursor is then placed after the last character.
                        moneyEdit.setSelection(allmoney.toString().length());
                    }
                }
            }
        });

        hintView.setText("" + minAmount + "" + minAmount + "");

        // These first values come from the argument wallet; loadWalletData later overwrites the
        // balance with the server copy.
        if (!TextUtils.isEmpty(memberWallet.getAlipaynickname())) {
            alipayNicknameView.setText("" + memberWallet.getAlipaynickname());
        }
        if (!TextUtils.isEmpty(memberWallet.getWechatpaynickname())) {
            wechatNicknameView.setText("" + memberWallet.getWechatpaynickname());
        }
        balanceView.setText("" + memberWallet.getMoney());
    }

    /**
     * Fetches the current member's wallet by username. A non-null result replaces memberWallet and
     * updates the balance, which is left blank when money is empty. A null result shows a toast
     * and finishes the host activity. The method is also called after each successful withdrawal.
     */
    private void loadWalletData() {
        MemberBean user = PersonInfoManager.getInstance().getMemberBean();
        Callback.Cancelable c = ShoutuLogicHttp.getInstance(getActivity()).getMemberWallet(user.getUsername(), true, new ShoutuLogicHttp.IGetMemberWalletLisenter() {
            @Override
            public void getResult(MemberWallet memberWallet) {
                if (memberWallet != null) {
                    TixianFragment.this.memberWallet = memberWallet;
                    if (!TextUtils.isEmpty(TixianFragment.this.memberWallet.getMoney())) {
                        balanceView.setText("" + TixianFragment.this.memberWallet.getMoney());
                    } else {
                        balanceView.setText("");
                    }
                } else {
                    showToast("数据同步失败，请稍后再试！", false);
                    getActivity().finish();
                }
            }
        });
        addHttpHandler(c);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // The caller must put a MemberWallet under "wallet"; bindViews dereferences it directly.
        memberWallet = (MemberWallet) this.getArguments().getSerializable("wallet");
        // Registered here and unregistered in onDestroy, so onEventMainThread receives String
        // events for the whole life of the fragment, including the "refresh_wallet" posts this
        // fragment makes itself.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent. Top padding equal to the top bar height keeps the content
        // below the bar.
        View view = inflater.inflate(R.layout.tixian_fragment_layout, null);
        view.setPadding(0, getTopBarHeight(), 0, 0);
        return view;
    }

    /**
     * 开始支付流程,并弹出输入密码Dialog
     *
     * @param payType 0为微信 1位支付宝
     */
    private void startPayment(final int payType) {
        // There are three outcomes. An unbound target account opens a binding dialog and returns
        // without paying, so the user must tap the payout button again after binding. A bound
        // WeChat account first asks for a real name. A bound Alipay account goes straight to the
        // pay dialog with no name.
        if (payType == 0 && TextUtils.isEmpty(memberWallet.getWechatpayuserid())) {
            //未绑定微信
            ViewUtil.showHintDialog(getActivity(), "", "",
                    "", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {

                        @Override
                        public void onClick(View v) {
                            //绑定微信
                            LoginHelper.login(getActivity(), 0, true, new AppLoginLisenter() {

                                @Override
                                public void getResult(boolean isSuessed, Object... message) {
                                    if (isSuessed) {
                                        String username = (String) message[0];
                                        String nickname = (String) message[1];
                                        String headurl = (String) message[2];
                                        String openid = (String) message[3];
                                        String unionid = (String) message[4];
                                        memberWallet.setWechatpayuserid(username);
                                        memberWallet.setWechatpaynickname(nickname);
                                        // The wallet object is changed before the server update.
                                        // On success the nickname view is refreshed and
                                        // "refresh_wallet" is posted, which makes
                                        // onEventMainThread here reload the wallet from the
                                        // server.
                                        Callback.Cancelable c = ShoutuLogicHttp.getInstance(getActivity()).updateMemberWallet(memberWallet, true, new IInterFace.IExcuteResultLisenter() {
                                            @Override
                                            public void getResult(boolean isSuessed) {
                                                if (isSuessed) {
                                                    showToast("", false);
                                                    wechatNicknameView.setText("" + memberWallet.getWechatpaynickname());
                                                    EventBus.getDefault().post("refresh_wallet");
                                                } else {
                                                    showToast("", false);
                                                }
                                            }
                                        });
                                        addHttpHandler(c);
                                    } else {
                                        showToast("", false);
                                    }
                                }
                            });
                        }
                    }, null);
            return;
        } else if (payType == 1 && TextUtils.isEmpty(memberWallet.getAlipayuserid())) {
            //未绑定支付宝
            ViewUtil.showHintDialog(getActivity(), "", "",
                    "", null, null, null, new ViewUtil.onBottomBtnClickLisenter() {

                        @Override
                        public void onClick(View v) {
                            //绑定支付宝
                            Callback.Cancelable c = PayUtils.getInstance(getActivity()).AuthAlipay(getActivity(), new PayUtils.IAuthAliPayLisenter() {
                                @Override
                                public void getResult(AlipayUserinfo alipayUserinfo, String error_message) {
                                    if (null != alipayUserinfo) {
                                        memberWallet.setAlipayuserid(alipayUserinfo.getUser_id());
                                        memberWallet.setAlipaynickname(alipayUserinfo.getNick_name());
                                        Callback.Cancelable c = ShoutuLogicHttp.getInstance(getActivity()).updateMemberWallet(memberWallet, true, new IInterFace.IExcuteResultLisenter() {
                                            @Override
                                            public void getResult(boolean isSuessed) {
                                                if (isSuessed) {
                                                    showToast("", false);
                                                    alipayNicknameView.setText("" + memberWallet.getAlipaynickname());
                                                    EventBus.getDefault().post("refresh_wallet");
                                                } else {
                                                    showToast("", false);
                                                }
                                            }
                                        });
                                        addHttpHandler(c);
                                    } else {
                                        showToast(error_message, false);
                                    }
                                }
                            });
                            addHttpHandler(c);
                        }
                    }, null);
            return;
        } else if (payType == 0) {
            //微信
            showWechatNameDialog(new NameCallback() {
                @Override
                public void onNameInput(String name) {
                    if (!TextUtils.isEmpty(name)) {
                        showPayDialog(payType, name);
                    }
                }
            });
        } else {
            // Alipay payouts pass a null real name through to submitWithdraw.
            showPayDialog(payType, null);
        }
    }

    /**
     * 显示输入密码Dialog
     */
    private void showPayDialog(final int payType, final String realname) {
        // Builds a new dialog on each call. Fingerprint is offered only when the wallet's
        // isfingerprint flag is non-empty and not "0" and FingerPrintUtils.canAuthenticate() is
        // true; otherwise only the password boxes are shown.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tixian_pay_dialog_layout, null);

        final TextView titleHintView = (TextView) view.findViewById(R.id.title_hint);
        final TextView payWayView = (TextView) view.findViewById(R.id.pay_way);
        final RelativeLayout fingerPayLayout = (RelativeLayout) view.findViewById(R.id.finger_pay_layout);

        ImageView closeView = (ImageView) view.findViewById(com.zenralia.phone.R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() is used rather than dismiss() so the OnCancelListener below runs and
                // stops any fingerprint authentication.
                payDialog.cancel();
            }
        });

        TextView subjectView = (TextView) view.findViewById(R.id.subject_tv);
        TextView moneyView = (TextView) view.findViewById(R.id.money_tv);
        final PasswordInputView passwordInput = (PasswordInputView) view.findViewById(R.id.password_pay);

        final ImageView fingerIconView = (ImageView) view.findViewById(R.id.finger_iv);
        final TextView fingerHintView = (TextView) view.findViewById(R.id.finger_hint);

        if (TextUtils.isEmpty(memberWallet.getIsfingerprint()) || memberWallet.getIsfingerprint().equals("0")) {//未设置
            ViewUtil.hide(fingerPayLayout);
            ViewUtil.hide(payWayView);
            ViewUtil.show(passwordInput);
            titleHintView.setText("");
            //弹出软键盘
            x.task().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ViewUtil.showInputMethod(getActivity(), passwordInput.getFirstEdit());
                }
            }, 200);
        } else {
            if (FingerPrintUtils.canAuthenticate()) {//如果可以指纹
                ViewUtil.show(fingerPayLayout);
                ViewUtil.show(payWayView);
                ViewUtil.hide(passwordInput);
                titleHintView.setText("");
                payWayView.setText("");
                // Authentication starts while the dialog is still being built. Success recolours
                // the hint, dismisses the dialog and submits. An error shows the system message as
                // a toast, and a failed match only turns the hint red.
                FingerPrintUtils.authenticate(new FingerPrintUtils.OnCallBackListenr() {
                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        showToast(errString.toString(), false);
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        fingerHintView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                        fingerIconView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.finger_print_t));
                        fingerHintView.setText("");
                        // authenticate is called before payDialog is assigned at the end of this
                        // method, so the field is checked for null before dismissing.
                        if (payDialog != null) {
                            payDialog.dismiss();
                        }
                        submitWithdraw(payType, realname);
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        fingerHintView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                        fingerHintView.setText("");
                    }

                    @Override
                    public void onInsecurity() {
                    }

                    @Override
                    public void onSupportFailed() {
                    }

                    @Override
                    public void onAuthenticationStart() {
                    }

                    @Override
                    public void onEnrollFailed() {
                    }
                });
            } else {//只能密码
                ViewUtil.hide(fingerPayLayout);
                ViewUtil.hide(payWayView);
                ViewUtil.show(passwordInput);
                titleHintView.setText("");
                //弹出软键盘
                x.task().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ViewUtil.showInputMethod(getActivity(), passwordInput.getFirstEdit());
                    }
                }, 200);
            }
        }

        String text1 = "";
        String recharge_text = text1 + memberWallet.getWechatpaynickname();
        // text1 is empty, so the subject is the Alipay nickname for payType 1 and the WeChat
        // nickname otherwise; the amount shown is the field's current text.
        subjectView.setText("" + (payType == 1 ? text1 + memberWallet.getAlipaynickname() : recharge_text));
        moneyView.setText("" + moneyEdit.getText().toString());

        passwordInput.setIsHidePassword(true);//隐藏密码

        passwordInput.setInputLisenter(new PasswordInputView.IPasswordInputLisenter() {
            @Override
            public void inputOver() {
                // The entered password is compared with the pay password held in the wallet. A
                // match closes the dialog and submits. A mismatch opens a hint dialog: its first
                // button and its close button clear the boxes and reopen the keyboard after 100
                // ms, and its second button clears them and opens the pay password editor with
                // argument 2.
                passwordInput.getLastEdit().clearFocus();
                String password = passwordInput.getPassword();
                if (memberWallet.getPaypassword().equals(password)) {
                    if (payDialog != null) {
                        payDialog.dismiss();
                    }
                    submitWithdraw(payType, realname);
                } else {
                    ViewUtil.showHintDialog(getActivity(), "", "",
                            "", null, null, new ViewUtil.onBottomBtnClickLisenter() {
                                @Override
                                public void onClick(View v) {
                                    passwordInput.clearInput();
                                    x.task().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewUtil.showInputMethod(getActivity(), passwordInput.getFirstEdit());
                                        }
                                    }, 100);
                                }
                            }, new ViewUtil.onBottomBtnClickLisenter() {
                                @Override
                                public void onClick(View v) {
                                    passwordInput.clearInput();
                                    NavigateUtil.startEditPayPasswordActivity(getActivity(), 2, memberWallet);
                                }
                            }, new ViewUtil.onCloseBtnClickLisenter() {
                                @Override
                                public void onClick(View v) {
                                    passwordInput.clearInput();
                                    x.task().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            ViewUtil.showInputMethod(getActivity(), passwordInput.getFirstEdit());
                                        }
                                    }, 100);
                                }
                            });
                }
            }
        });

        payWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the way to pay. Switching to fingerprint starts a new authentication
                // whose errors are ignored. Switching back cancels authentication and shows the
                // keyboard at once, since the dialog is already on screen.
                if (passwordInput.getVisibility() == View.VISIBLE) {//改为指纹
                    ViewUtil.show(fingerPayLayout);
                    ViewUtil.hide(passwordInput);
                    titleHintView.setText("");
                    payWayView.setText("");
                    FingerPrintUtils.authenticate(new FingerPrintUtils.OnCallBackListenr() {
                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {

                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            fingerHintView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                            fingerIconView.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.finger_print_t));
                            fingerHintView.setText("");
                            submitWithdraw(payType, realname);
                            if (payDialog != null) {
                                payDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            fingerHintView.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                            fingerHintView.setText("");
                        }

                        @Override
                        public void onInsecurity() {
                        }

                        @Override
                        public void onSupportFailed() {
                        }

                        @Override
                        public void onAuthenticationStart() {
                        }

                        @Override
                        public void onEnrollFailed() {
                        }
                    });
                } else {//改为密码
                    FingerPrintUtils.cancelAuthenticate();
                    ViewUtil.hide(fingerPayLayout);
                    ViewUtil.show(passwordInput);
                    payWayView.setText("");
                    titleHintView.setText("");
                    ViewUtil.showInputMethod(getActivity(), passwordInput.getFirstEdit());
                }
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        // Any cancel, by the back key or the close icon, stops fingerprint authentication so it
        // does not continue after the dialog is gone.
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                FingerPrintUtils.cancelAuthenticate();
            }
        });
        // Assigned before show(), so the close icon, which can only be tapped after this point,
        // reads this dialog.
        payDialog = builder.create();
        payDialog.show();
    }

    /**
     * 弹出输入真实姓名的Dialog
     */
    private void showWechatNameDialog(final NameCallback callback) {
        // Asks for a real name before a WeChat payout. Only a non-empty name dismisses the dialog
        // and reaches the callback; the close icon dismisses without calling it, which ends the
        // payout flow.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tixian_wechat_dialog_layout, null);

        final EditText editText = (EditText) view.findViewById(R.id.editText);
        TextView confirm = (TextView) view.findViewById(R.id.confirm);

        ImageView closeView = (ImageView) view.findViewById(com.zenralia.phone.R.id.close_view);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatNameDialog.dismiss();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    showToast("请先输入您的真是姓名", false);
                } else {
                    wechatNameDialog.dismiss();
                    callback.onNameInput(editText.getText().toString());
                }
            }
        });

        builder.setView(view);
        builder.setCancelable(true);
        wechatNameDialog = builder.create();
        wechatNameDialog.show();
    }

    /**
     * Handles String events posted on EventBus and acts only on "refresh_wallet". It reloads the
     * wallet by the current wallet's username and refreshes both nickname views. A null result
     * keeps the old wallet, and the views are null-checked because bindViews may not have run.
     */
    public void onEventMainThread(String msg) {
        if (msg.equals("refresh_wallet")) {
            if (memberWallet != null) {
                Callback.Cancelable c = ShoutuLogicHttp.getInstance(getActivity()).getMemberWallet(memberWallet.getUsername(), false, new ShoutuLogicHttp.IGetMemberWalletLisenter() {
                    @Override
                    public void getResult(MemberWallet memberWallet) {
                        if (memberWallet == null) return;
                        TixianFragment.this.memberWallet = memberWallet;
                        if (null != wechatNicknameView) {
                            wechatNicknameView.setText("" + TixianFragment.this.memberWallet.getWechatpaynickname());
                        }
                        if (null != alipayNicknameView) {
                            alipayNicknameView.setText("" + TixianFragment.this.memberWallet.getAlipaynickname());
                        }
                    }
                });
                addHttpHandler(c);
            }
        }
    }

    /**
     * 提交提现
     */
    private void submitWithdraw(int payType, final String realname) {
        // WeChat sends the amount multiplied by 100 and truncated to a whole number, so "1.2"
        // becomes 120 and is sent as "120". The bound WeChat id and the real name from
        // showWechatNameDialog go with it.
        if (payType == 0) {  //微信
            MemberBean user = PersonInfoManager.getInstance().getMemberBean();
            String moneyStr = moneyEdit.getText().toString();
            BigDecimal money = new BigDecimal(moneyStr);
            BigDecimal money100 = new BigDecimal(100);
            BigInteger sendmoney = money100.multiply(money).toBigInteger();
            Callback.Cancelable c = ShoutuLogicHttp.getInstance(getActivity()).withdrawWeChat(user.getUsername(), sendmoney.toString(), "", memberWallet.getWechatpayuserid(), memberWallet.getMwid(), realname, true, new IInterFace.IExcuteResultLisenter() {
                @Override
                public void getResult(boolean isSuessed) {
                    // On success the wallet is reloaded, the withdrawal detail list (detailtype 2)
                    // is opened with the wallet held at that moment, and a toast is shown. A
                    // failed result does nothing here.
                    if (isSuessed) {
                        loadWalletData();
                        if (null != memberWallet) {
                            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                            intent.putExtra("fragment_key", MemberWalletDetailsFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putInt("detailtype", 2);
                            bundle.putSerializable("wallet", memberWallet);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        showToast("", false);
                    }
                }
            });
            addHttpHandler(c);
        } else {  //支付宝
            MemberBean user = PersonInfoManager.getInstance().getMemberBean();
            String linkman = "";
            String alipayaccount = memberWallet.getAlipayuserid();
            // Alipay sends the amount text unchanged, with an empty contact name and the bound
            // Alipay user id as the account.
            Callback.Cancelable c = ShoutuLogicHttp.getInstance(getActivity()).withdrawAliPay(user.getUsername(), moneyEdit.getText().toString(), linkman, alipayaccount, memberWallet.getMwid(), true, new IInterFace.IExcuteResultLisenter() {
                @Override
                public void getResult(boolean isSuessed) {
                    if (isSuessed) {
                        loadWalletData();
                        if (null != memberWallet) {
                            Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                            intent.putExtra("fragment_key", MemberWalletDetailsFragment.class.getName());
                            Bundle bundle = new Bundle();
                            bundle.putInt("detailtype", 2);
                            bundle.putSerializable("wallet", memberWallet);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                        showToast("", false);
                    }
                }
            });
            addHttpHandler(c);
        }
    }

    @Override
    public void onPrepareMenu(Menu menu) {
        // String resource ids double as menu item ids, which onMenuItemSelected switches on.
        menu.add(0, R.string.people_tixian_record, 1, R.string.people_tixian_record);
        menu.add(0, R.string.people_password_manager, 1, R.string.people_password_manager);
    }

    @Override
    public void onCreateMenu(Menu menu) {

    }

    @Override
    public boolean onMenuItemSelected(MenuItem menuItem, MenuItem supportMenuItem) {
        // The support menu item's id wins when present. Both entries need a loaded wallet and do
        // nothing otherwise. The method returns true for every item, including unknown ones.
        int itemId = menuItem.getItemId();
        if (supportMenuItem != null) {
            itemId = supportMenuItem.getItemId();
        }
        switch (itemId) {
            case R.string.people_tixian_record:
                // 提现记录详情
                if (null != memberWallet) {
                    Intent intent = new Intent(getActivity(), SingleFragmentActivity.class);
                    intent.putExtra("fragment_key", MemberWalletDetailsFragment.class.getName());
                    Bundle bundle = new Bundle();
                    bundle.putInt("detailtype", 2);
                    bundle.putSerializable("wallet", memberWallet);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            case R.string.people_password_manager:
                //密码管理
                if (null != memberWallet) {
                    NavigateUtil.startPayPasswordSettingActivity(getActivity(), memberWallet);
                }
                break;
            default:
        }
        return true;
    }

    /**
     * Hands the confirmed real name from showWechatNameDialog back to startPayment.
     */
    private interface NameCallback {
        void onNameInput(String name);
    }
}
