/*
 * Drives a screen that sets, changes or recovers a six-digit trading password, chosen by the
 * "editType" argument. The first input box completes into either the verification-code row (set
 * and recover) or a second box for the new password (modify). A code request stores the returned
 * code in randomCode and starts a 60-second countdown. The confirm button appears only while the
 * typed code matches that stored code. Confirming writes the password into the wallet from the
 * arguments and sends it through updateMemberWallet. On success the fragment posts
 * "refresh_wallet" on EventBus and, after a first-time set, may offer to enable fingerprint
 * payment.
 */
package com.ralrimex.workgroup.shoutu.fragment;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.httplogic.ShoutuLogicHttp;
import com.ralrimex.workgroup.shoutu.utils.FingerPrintUtils;
import com.ralrimex.workgroup.views.PasswordInputView;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import java.util.List;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 设置、修改交易密码
 */

public class EditPayPasswordFragment extends BaseFragment {
    private PasswordInputView oldPassword, newPassword;
    private TextView hintOne, hintTwo, getVerifiedView;
    private Button confirmButton;
    private View verifyCodeLayout;
    private EditText verifyCodeInput;
    private MemberWallet wallet;
    private int editType; // 使用编辑类型 0设置 1修改 2找回
    private UserBean currentUser;
    /**
     * Null until a code request returns users; the code watcher keeps confirm hidden while it is
     * null or empty.
     */
    private String randomCode;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        currentUser = MainApplication.getInstance().getCurrentUser();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // On a first launch the method returns here, so no title is set and no views or listeners
        // are wired.
        if (BaseApplication.getInstance().isFirstLaunch()) return;
        // Bundle.getInt returns 0 when the key is absent, so a missing argument runs the screen in
        // set mode.
        editType = getArguments().getInt("editType");
        if (editType == 0) getTopBar().setTopBarTitle("设置交易密码");
        else if (editType == 1) getTopBar().setTopBarTitle("修改交易密码");
        else if (editType == 2) getTopBar().setTopBarTitle("找回交易密码");
        initViews();
    }

    @Override
    public void initDataWhenOnCreate(Bundle bundle) {
        // Confirm handlers call setPaypassword on this object, so the caller must pass a non-null
        // "wallet" argument.
        wallet = (MemberWallet) getArguments().getSerializable("wallet");
    }

    private void initViews() {
        oldPassword = (PasswordInputView) getView().findViewById(R.id.old_password);
        newPassword = (PasswordInputView) getView().findViewById(R.id.new_password);
        oldPassword.setIsHidePassword(true);
        newPassword.setIsHidePassword(false);

        oldPassword.setInputLisenter(new PasswordInputView.IPasswordInputLisenter() {
            @Override
            public void inputOver() {
                // In set and recover modes the first box already holds the new password, so
                // finishing it jumps straight to the code row; in modify mode it holds the current
                // password and reveals the second box instead.
                if (editType == 0 || editType == 2) {
                    verifyCodeLayout.setVisibility(View.VISIBLE);
                    verifyCodeInput.setFocusableInTouchMode(true);
                    verifyCodeInput.setFocusable(true);
                    verifyCodeInput.requestFocus();
                } else {
                    hintTwo.setVisibility(View.VISIBLE);
                    newPassword.setVisibility(View.VISIBLE);
                    EditText firstEdit = newPassword.getFirstEdit();
                    firstEdit.setFocusableInTouchMode(true);
                    firstEdit.setFocusable(true);
                    firstEdit.requestFocus();
                }
                // Focus is dropped from the last digit cell, so its focus does not linger after
                // the next field requests focus.
                oldPassword.getLastEdit().clearFocus();
            }
        });
        // Reached only in modify mode, because the second box is revealed only by the first box's
        // modify branch.
        newPassword.setInputLisenter(new PasswordInputView.IPasswordInputLisenter() {
            @Override
            public void inputOver() {
                verifyCodeLayout.setVisibility(View.VISIBLE);
                newPassword.getLastEdit().clearFocus();
                verifyCodeInput.setFocusableInTouchMode(true);
                verifyCodeInput.setFocusable(true);
                verifyCodeInput.requestFocus();
            }
        });
        hintOne = (TextView) getView().findViewById(R.id.hint1);
        hintTwo = (TextView) getView().findViewById(R.id.hint2);
        // Set mode keeps the hint text from the layout; only modify and recover replace it.
        if (editType == 1) {
            hintOne.setText("*请先输入当前交易密码");
        } else if (editType == 2) {
            hintOne.setText("*请输入新的交易密码");
        }
        getVerifiedView = (TextView) getView().findViewById(R.id.get_verified);
        confirmButton = (Button) getView().findViewById(R.id.confrim_btn);
        verifyCodeLayout = getView().findViewById(R.id.verificode_layout);
        verifyCodeInput = (EditText) getView().findViewById(R.id.password_vifiver);
        getVerifiedView.setOnClickListener(new View.OnClickListener() {   // 获取验证码
            @Override
            public void onClick(View view) {
                // Both branches check the boxes before requesting a code. For example, a
                // five-digit "12345" fails the length-6 test, shows a toast, and sends no request.
                if (editType == 0 || editType == 2) {
                    String s = oldPassword.getPassword();
                    if (TextUtils.isEmpty(s) || s.length() != 6)
                        showToast("请先设置交易密码", false);
                    else requestVerifyCode();
                } else {
                    String oldPwd = oldPassword.getPassword();
                    String newPwd = newPassword.getPassword();
                    if (TextUtils.isEmpty(oldPwd) || oldPwd.length() != 6)
                        showToast("请先输入旧密码", false);
                    else if (TextUtils.isEmpty(newPwd) || newPwd.length() != 6)
                        showToast("请先设置新密码", false);
                    else requestVerifyCode();
                }
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The button is shown only while the whole input equals the received code, so
                // deleting one digit hides it again. Any text typed before a code arrives keeps it
                // hidden.
                if (!TextUtils.isEmpty(randomCode)) {
                    if (editable.toString().equals(randomCode)) {
                        confirmButton.setVisibility(View.VISIBLE);
                    } else confirmButton.setVisibility(View.GONE);
                } else confirmButton.setVisibility(View.GONE);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {   // 确认提交
            @Override
            public void onClick(View view) {
                // Lengths are checked again here because the boxes can still be edited after the
                // code row has appeared.
                if (editType == 0 || editType == 2) {
                    String s = oldPassword.getPassword();
                    if (TextUtils.isEmpty(s) || s.length() != 6)
                        showToast("请先设置交易密码", false);
                    else {
                        // The same wallet instance passed in the arguments is changed here, so the
                        // new password is already set on it before the server answers.
                        wallet.setPaypassword(s);
                        Callback.Cancelable handler = ShoutuLogicHttp.getInstance(getActivity()).updateMemberWallet(wallet, true, new IInterFace.IExcuteResultLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    // Only a first-time set goes on to the fingerprint offer, and
                                    // that path handles finishing the activity itself; recover
                                    // finishes at once.
                                    if (editType == 0)
                                        showFingerprintDialog();
                                    else {
                                        showToast("交易密码找回成功", false);
                                        getActivity().finish();
                                    }
                                    // Posted only on success; listeners for this string can reload
                                    // wallet data. A failed result does nothing here.
                                    EventBus.getDefault().post("refresh_wallet");
                                }
                            }
                        });
                        addHttpHandler(handler);
                    }
                } else {
                    String oldPwd = oldPassword.getPassword();
                    String newPwd = newPassword.getPassword();
                    // The checks run in order: the current password must be six digits, then it
                    // must equal the stored wallet password, and only then is the new password
                    // checked.
                    if (TextUtils.isEmpty(oldPwd) || oldPwd.length() != 6)
                        showToast("请先输入旧密码", false);
                    else if (!oldPwd.equals(wallet.getPaypassword()))
                        showToast("当前交易密码错误", false);
                    else if (TextUtils.isEmpty(newPwd) || newPwd.length() != 6)
                        showToast("请先设置新密码", false);
                    else {
                        wallet.setPaypassword(newPwd);
                        Callback.Cancelable handler = ShoutuLogicHttp.getInstance(getActivity()).updateMemberWallet(wallet, true, new IInterFace.IExcuteResultLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    showToast("交易密码修改成功", false);
                                    getActivity().finish();
                                    EventBus.getDefault().post("refresh_wallet");
                                }
                            }
                        });
                        addHttpHandler(handler);
                    }
                }
            }
        });

        // The keyboard is opened on the first digit cell after 200 ms, once the views and
        // listeners above are in place.
        x.task().postDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtil.showInputMethod(getActivity(), oldPassword.getFirstEdit());
            }
        }, 200);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated without a parent, and its top padding equals the top bar height, so
        // the content starts below the bar.
        View view = inflater.inflate(R.layout.edit_pay_password_layout, null);
        view.setPadding(0, getTopBarHeight(), 0, 0);
        return view;
    }

    /**
     * Requests a code for the current user; the response carries the code in the first returned
     * user.
     */
    private void requestVerifyCode() {
        Callback.Cancelable httpHandler = LogicHttpImpl.create(getActivity())
                .GetVerificationCode(currentUser, true, new IInterFace.IGetVerificationCodeLisenter() {
                    @Override
                    public void getResult(List<UserBean> users) {
                        // A null or empty list leaves randomCode as it was, and the countdown does
                        // not start, so the button stays enabled for another try.
                        if (users != null && !users.isEmpty()) {
                            UserBean userBean = users.get(0);
                            randomCode = userBean.getRadomcode();
                            startCountDown();
                        }
                    }
                });
        addHttpHandler(httpHandler);
    }

    /**
     * Kept so onDestroy can cancel a countdown that is still running.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops the remaining ticks from updating views of a destroyed fragment.
        if (countDownTimer != null) countDownTimer.cancel();
    }

    private void startCountDown() {
        getVerifiedView.setEnabled(false);
        // The timer runs 60,000 ms with a tick every 1,000 ms; the button stays disabled until
        // onFinish re-enables it.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(final long millisUntilFinished) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Integer division truncates, so 45,300 ms left is shown as "45秒".
                        long s = millisUntilFinished / 1000;
                        getVerifiedView.setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_D));
                        getVerifiedView.setText(s + "秒");
                    }
                });
            }

            @Override
            public void onFinish() {
                getVerifiedView.setTextColor(getResources().getColor(com.zenralia.phone.R.color.font_color_L));
                getVerifiedView.setText("获取验证码");
                getVerifiedView.setEnabled(true);
            }
        }.start();
    }

    private ImageView fingerImage;
    private TextView fingerHint;

    private void showFingerprintDialog() {
        // Fingerprint APIs are used only from API 23 (M) onward; older devices or devices without
        // the hardware just show success and close.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !FingerPrintUtils.isHardwareAvailable()) { // 6.0以上支持，判断硬件支持
            showToast("交易密码设置成功", false);
            getActivity().finish();
            return;
        }
        // Besides the listener that starts authentication, the two lambdas passed here finish the
        // activity.
        ViewUtil.showHintDialog(getActivity(), "交易密码设置成功，是否开始指纹支付？", "算了", "开启", null, null, view -> getActivity().finish(), new ViewUtil.onBottomBtnClickLisenter() {
            @Override
            public void onClick(View view) {
                FingerPrintUtils.authenticate(new FingerPrintUtils.OnCallBackListenr() {
                    // Belongs to this listener alone; it is created in onAuthenticationStart, so
                    // the later callbacks null-check it.
                    private AlertDialog alertDialog;

                    @Override
                    public void onSupportFailed() {
                        showToast("当前设置不支持指纹", false);
                    }

                    @Override
                    public void onInsecurity() {
                        showToast("当前设备未处于安全保护中，请设置锁屏密码", false);
                    }

                    @Override
                    public void onEnrollFailed() {
                        showToast("当前设备未录入指纹，请到设置中录制", false);
                    }

                    @Override
                    public void onAuthenticationStart() {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        View dialogView = LayoutInflater.from(getActivity())
                                .inflate(R.layout.fingerprint_dialog_layout, null);
                        fingerImage = (ImageView) dialogView.findViewById(R.id.finger_iv);
                        fingerHint = (TextView) dialogView.findViewById(R.id.finger_hint);
                        builder.setView(dialogView);
                        builder.setCancelable(true);
                        // Cancelling the dialog by back or outside touch also cancels the pending
                        // authentication.
                        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialogInterface) {
                                FingerPrintUtils.cancelAuthenticate();
                            }
                        });
                        alertDialog = builder.create();
                        alertDialog.show();
                    }

                    @Override
                    public void onAuthenticationError(int errMsgId, CharSequence errString) {
                        showToast(errString.toString(), false);
                        // An error ends this attempt, so the dialog is dismissed if it is still
                        // up.
                        if (alertDialog != null && alertDialog.isShowing()) alertDialog.dismiss();
                    }

                    @Override
                    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {

                    }

                    @Override
                    public void onAuthenticationFailed() {
                        // A failed match keeps the dialog open and only changes the hint, so the
                        // user can try again.
                        fingerHint.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                        fingerHint.setText("再试一次");
                    }

                    @Override
                    public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                        fingerHint.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                        fingerImage.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.finger_print_t));
                        fingerHint.setText("验证成功");
                        // The 500 ms delay leaves the success image and text visible before the
                        // dialog closes.
                        x.task().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // If the user cancelled the dialog during the delay, this check
                                // fails: the flag is not saved and the activity is not finished
                                // here.
                                if (alertDialog != null && alertDialog.isShowing()) {
                                    alertDialog.dismiss();
                                    // Changing the flag only locally would be lost, so the wallet
                                    // is sent again with isfingerprint set.
                                    wallet.setIsfingerprint("1");
                                    Callback.Cancelable handler = ShoutuLogicHttp.getInstance(getActivity()).updateMemberWallet(wallet, false, new IInterFace.IExcuteResultLisenter() {
                                        @Override
                                        public void getResult(boolean result) {
                                            if (!result)
                                                showToast("网络异常，请稍后重试", false);
                                            else EventBus.getDefault().post("refresh_wallet");
                                        }
                                    });
                                    addHttpHandler(handler);
                                    getActivity().finish();
                                }
                            }
                        }, 500);
                    }
                });
            }
        }, view -> getActivity().finish());
    }
}
