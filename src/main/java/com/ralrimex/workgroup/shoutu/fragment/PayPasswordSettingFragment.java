/*
 * Drives a security-settings screen for a member wallet: a trade-password row that opens a set or
 * modify screen, an Alipay authorization binding, a hidden WeChat binding and a
 * fingerprint-payment switch. The wallet arrives as a fragment argument, and setupViews copies its
 * fields into the rows. The binding and fingerprint rows change that wallet object and save it
 * through ShoutuLogicHttp.updateMemberWallet. A successful save posts "refresh_wallet" on
 * EventBus, and this fragment receives that event itself, fetches the wallet again and rebuilds
 * every row. The EventBus registration made at creation is released in onDestroy.
 */
package com.ralrimex.workgroup.shoutu.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.apkplug.common.view.CommonSwitch;
import com.ralrimex.bean.AlipayUserinfo;
import com.ralrimex.share.AppLoginLisenter;
import com.ralrimex.share.LoginHelper;
import com.ralrimex.util.PayUtils;
import com.ralrimex.workgroup.baselibrary.base.BaseFragment;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.baselibrary.view.ContactsTextView;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.httplogic.ShoutuLogicHttp;
import com.ralrimex.workgroup.shoutu.utils.FingerPrintUtils;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.workgroup.views.ContactsSwitchButton;
import com.ralrimex.wq.message.R;

import de.greenrobot.event.EventBus;

import debug.BaseApplication;
import debug.MainApplication;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 设置交易密码
 */

public class PayPasswordSettingFragment extends BaseFragment {


    private View rootView;
    /**
     * 交易密码设置
     */
    private ContactsTextView paypasswordItem;
    /**
     * 微信授权账户
     */
    private ContactsTextView wechatItem;
    /**
     * 支付宝授权账户
     */
    private ContactsTextView alipayItem;
    /**
     * 指纹设置
     */
    private ContactsSwitchButton fingerprintSwitch;
    /**
     * Single wallet instance shared by all rows and their callbacks; the refresh handler replaces
     * it, and the click handlers edit it in place before saving.
     */
    private MemberWallet wallet;

    private UserBean currentUser;

    @Override
    public void initDataWhenOnCreate(Bundle savedInstanceState) {
        // Precondition: the arguments must carry a serializable "wallet"; without arguments
        // getArguments() returns null and this line throws.
        wallet = (MemberWallet) getArguments().getSerializable("wallet");
        // Registration lets onEventMainThread receive the "refresh_wallet" posts, including the
        // ones this fragment sends after its own saves; it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**
     * EventBus delivers String events here on the main thread, so the views can be rebuilt
     * directly; any string other than "refresh_wallet" is ignored.
     */
    public void onEventMainThread(String string) {
        switch (string) {
            case "refresh_wallet":
                // Reloads the wallet by the current wallet's username, so wallet must already be
                // set by initDataWhenOnCreate; the request handle goes to addHttpHandler.
                addHttpHandler(ShoutuLogicHttp.getInstance(getActivity()).getMemberWallet(wallet.getUsername(), false, new ShoutuLogicHttp.IGetMemberWalletLisenter() {
                    @Override
                    public void getResult(MemberWallet w) {
                        // A null result keeps the previous wallet and leaves the rows as they are.
                        if (w == null) return;
                        wallet = w;
                        // Rebuilding finds the same views again and replaces their click and
                        // switch listeners, so the labels follow the fresh wallet values.
                        setupViews(getView());
                    }
                }));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.people_paypassword_setting_layout, container, false);
        // Top padding equals the top bar's height, so the inflated content starts below the bar.
        rootView.setPadding(0, getTopBarHeight(), 0, 0);
        return rootView;
    }

    /**
     * 设置各个Item的信息
     */
    private void setupViews(View v) {
        // paypasswordItem must be assigned before setupFingerprintItem runs, because that method
        // changes its bottom line when fingerprint hardware is missing; keep setupPayPasswordItem
        // ahead of it.
        setupWechatItem(v);
        setupAlipayItem(v);
        setupPayPasswordItem(v);

        setupFingerprintItem(v);
    }

    private void setupAlipayItem(View v) {
        alipayItem = (ContactsTextView) v.findViewById(R.id.alipay_userid);
        alipayItem.getLeftImageView().setVisibility(View.GONE);
        alipayItem.setText("支付宝授权账户");
        alipayItem.setShowBottomLine(false);
        applyListNameStyle(alipayItem.getTextView());
        // The nickname replaces the centre text only when non-empty; an empty or null nickname
        // leaves whatever the row showed before.
        if (!TextUtils.isEmpty(wallet.getAlipaynickname())) {
            alipayItem.setCenterText(wallet.getAlipaynickname());
        }

        alipayItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts Alipay authorization; the returned cancelable is registered at the end of
                // onClick, while the nested update request is registered separately inside the
                // callback.
                Callback.Cancelable cancelable = PayUtils.getInstance(getActivity()).AuthAlipay(getActivity(), new PayUtils.IAuthAliPayLisenter() {
                    @Override
                    public void getResult(AlipayUserinfo userinfo, String error) {
                        // A non-null userinfo means authorization succeeded; otherwise the error
                        // text from PayUtils is shown as a toast.
                        if (userinfo != null) {
                            // The id and nickname are written into the local wallet before the
                            // server confirms, so after a failed update the local object still
                            // holds them until the next refresh replaces it.
                            wallet.setAlipayuserid(userinfo.getUser_id());
                            wallet.setAlipaynickname(userinfo.getNick_name());

                            Callback.Cancelable handler = ShoutuLogicHttp.getInstance(getActivity()).updateMemberWallet(wallet, true, new IInterFace.IExcuteResultLisenter() {
                                @Override
                                public void getResult(boolean ret) {
                                    if (ret) {
                                        showToast("支付宝授权绑定成功！", false);
                                        // Triggers onEventMainThread, which reloads the wallet so
                                        // the new nickname appears in the row.
                                        EventBus.getDefault().post("refresh_wallet");
                                    } else {
                                        showToast("网络异常，授权失败，请稍后重试", false);
                                    }
                                }
                            });
                            addHttpHandler(handler);
                        } else {
                            showToast(error, false);
                        }
                    }
                });

                addHttpHandler(cancelable);
            }
        });
    }


    private void setupWechatItem(View v) {
        wechatItem = (ContactsTextView) v.findViewById(R.id.wechat_userid);
        wechatItem.getLeftImageView().setVisibility(View.GONE);
        // The WeChat row is hidden, but it is still fully configured, so making it visible would
        // make it usable with the listener below.
        wechatItem.setVisibility(View.GONE);
        wechatItem.setText("微信授权账户");
        wechatItem.setShowBottomLine(false);
        applyListNameStyle(wechatItem.getTextView());
        MainApplication.getInstance().getCurrentUser();
        if (!TextUtils.isEmpty(wallet.getWechatpaynickname())) {
            wechatItem.setCenterText(wallet.getWechatpaynickname());
        }

        wechatItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginHelper.login(getActivity(), 0, true, new AppLoginLisenter() {
                    @Override
                    public void getResult(boolean ret, Object... objects) {
                        if (ret) {
                            // The casts depend on the argument order of the login result: unionid,
                            // name, avatar, gender, province, city; only the first two are stored
                            // in the wallet.
                            String unionid = (String) objects[0];
                            String wx_username = (String) objects[1];
                            String avatar = (String) objects[2];
                            String gender = (String) objects[3];
                            String province = (String) objects[4];
                            String city = (String) objects[5];

                            // The unionid becomes the WeChat pay user id and the WeChat name
                            // becomes its nickname.
                            wallet.setWechatpayuserid(unionid);
                            wallet.setWechatpaynickname(wx_username);

                            Callback.Cancelable handler = ShoutuLogicHttp.getInstance(getActivity()).updateMemberWallet(wallet, true, new IInterFace.IExcuteResultLisenter() {
                                @Override
                                public void getResult(boolean ret) {
                                    if (ret) {
                                        showToast("微信授权绑定成功！", false);
                                        EventBus.getDefault().post("refresh_wallet");
                                    } else {
                                        showToast("网络异常，授权失败，请稍后重试", false);
                                    }
                                }
                            });
                            addHttpHandler(handler);
                        } else {
                            // Any failed login, whatever the cause, shows the same network-error
                            // toast.
                            showToast("网络异常，授权失败，请稍后重试", false);
                        }
                    }
                });
            }
        });
    }

    /**
     * Set only when the fingerprint dialog is inflated in onAuthenticationStart; the failed and
     * succeeded callbacks use them and so rely on that callback having run first.
     */
    private TextView fingerprintHint;
    private ImageView fingerprintIcon;


    private void setupFingerprintItem(View v) {
        fingerprintSwitch = (ContactsSwitchButton) v.findViewById(R.id.fingerprint_setting);
        // Without fingerprint hardware the switch is hidden and the password row loses its bottom
        // line, because it becomes the last visible row.
        if (!FingerPrintUtils.isHardwareAvailable()) {
            fingerprintSwitch.setVisibility(View.GONE);
            paypasswordItem.setShowBottomLine(false);
            return;
        }
        fingerprintSwitch.setText("开启指纹支付");
        applyListNameStyle(fingerprintSwitch.getTextView());
        fingerprintSwitch.getLeftImageView().setVisibility(View.GONE);
        fingerprintSwitch.setShowBottomLine(false);


        // Only the exact string "1" checks the switch; null, empty, "0" or any other value leaves
        // it unchecked.
        if (!TextUtils.isEmpty(wallet.getIsfingerprint()) && wallet.getIsfingerprint().equals("1")) {
            fingerprintSwitch.getSwitchButton().setChecked(true);
        } else {
            fingerprintSwitch.getSwitchButton().setChecked(false);
        }

        // Checking the switch starts fingerprint verification and saves "1" only after success;
        // unchecking saves "0" right away without any verification.
        fingerprintSwitch.getSwitchButton().setOnCheckedChangeListener(new CommonSwitch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CommonSwitch switchButton, boolean isChecked) {
                if (isChecked) {//开启指纹支付
                    FingerPrintUtils.authenticate(new FingerPrintUtils.OnCallBackListenr() {

                        // Per-attempt dialog shared by onAuthenticationStart,
                        // onAuthenticationError and the delayed success task; it is null until
                        // authentication starts, hence the null checks.
                        AlertDialog alertDialog;

                        @Override
                        public void onSupportFailed() {
                            // Each setup failure (no support, no secure lock screen, no enrolled
                            // fingerprint) puts the switch back to unchecked, so it never shows as
                            // on unless the save path was reached.
                            showToast("当前设置不支持指纹", false);
                            fingerprintSwitch.getSwitchButton().setChecked(false);
                        }

                        @Override
                        public void onInsecurity() {
                            showToast("当前设备未处于安全保护中，请设置锁屏密码", false);
                            fingerprintSwitch.getSwitchButton().setChecked(false);
                        }

                        @Override
                        public void onEnrollFailed() {
                            showToast("当前设备未录入指纹，请到设置中录制", false);
                            fingerprintSwitch.getSwitchButton().setChecked(false);

                        }

                        @Override
                        public void onAuthenticationStart() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            View view = LayoutInflater.from(getActivity()).inflate(R.layout.fingerprint_dialog_layout, null);
                            fingerprintIcon = (ImageView) view.findViewById(R.id.finger_iv);
                            fingerprintHint = (TextView) view.findViewById(R.id.finger_hint);
                            builder.setView(view);

                            builder.setCancelable(true);
                            // Dismissing the dialog by back press or an outside touch stops the
                            // pending fingerprint scan and puts the switch back to off.
                            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    FingerPrintUtils.cancelAuthenticate();
                                    fingerprintSwitch.getSwitchButton().setChecked(false);
                                }
                            });

                            alertDialog = builder.create();
                            alertDialog.show();
                        }

                        @Override
                        public void onAuthenticationError(int errMsgId, CharSequence errString) {
                            // Errors reported by the fingerprint framework are shown as they are
                            // given, the switch is turned off and any open dialog is closed.
                            showToast(errString.toString(), false);
                            fingerprintSwitch.getSwitchButton().setChecked(false);
                            if (alertDialog != null && alertDialog.isShowing()) {
                                alertDialog.dismiss();
                            }
                        }

                        @Override
                        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            // A rejected fingerprint keeps the dialog open and only turns the hint
                            // red, so the user can try again.
                            fingerprintHint.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_R));
                            fingerprintHint.setText("再试一次");
                        }

                        @Override
                        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                            fingerprintHint.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_main_color));
                            fingerprintIcon.setImageDrawable(ResourceUtil.getDrawableById(R.drawable.finger_print_t));
                            fingerprintHint.setText("验证成功");

                            // The 500 ms delay keeps the green success state and icon on screen
                            // before the dialog closes and the setting is saved.
                            x.task().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.dismiss();
                                    }
                                    // Set just before saving; on success the refresh event reloads
                                    // the wallet, and on failure only a toast appears while the
                                    // local wallet keeps "1".
                                    wallet.setIsfingerprint("1");
                                    Callback.Cancelable handler = ShoutuLogicHttp.getInstance(getActivity()).updateMemberWallet(wallet, false, new IInterFace.IExcuteResultLisenter() {
                                        @Override
                                        public void getResult(boolean ret) {
                                            if (!ret) {
                                                showToast("网络异常，请稍后重试", false);
                                            } else {
                                                EventBus.getDefault().post("refresh_wallet");
                                            }
                                        }
                                    });
                                    addHttpHandler(handler);
                                }
                            }, 500);
                        }
                    });
                } else {//点击关闭指纹支付按钮，网络同步
                    // Turning the switch off is saved immediately with "0", using the same save
                    // and refresh path as enabling.
                    wallet.setIsfingerprint("0");
                    Callback.Cancelable handler = ShoutuLogicHttp.getInstance(getActivity()).updateMemberWallet(wallet, false, new IInterFace.IExcuteResultLisenter() {
                        @Override
                        public void getResult(boolean ret) {
                            if (!ret) {
                                showToast("网络异常，请稍后重试", false);
                            } else {
                                EventBus.getDefault().post("refresh_wallet");
                            }
                        }
                    });
                    addHttpHandler(handler);
                }
            }
        });
    }

    private void setupPayPasswordItem(View v) {
        paypasswordItem = (ContactsTextView) v.findViewById(R.id.edit_paypassword);
        paypasswordItem.getLeftImageView().setVisibility(View.GONE);
        // With an empty or null password the row reads "set" and opens the edit screen in mode 0;
        // otherwise it reads "modify" and opens it in mode 2, passing the current wallet either
        // way.
        if (TextUtils.isEmpty(wallet.getPaypassword())) {
            paypasswordItem.setText("设置交易密码");
            paypasswordItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startEditPayPasswordActivity(getActivity(), 0, wallet);
                }
            });
        } else {
            paypasswordItem.setText("修改交易密码");
            paypasswordItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtil.startEditPayPasswordActivity(getActivity(), 2, wallet);
                }
            });
        }

        // Styling runs after the label is chosen, and it applies the same way in both branches.
        applyListNameStyle(paypasswordItem.getTextView());
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // skip view setup when the application reports it is not ready
        if (BaseApplication.getInstance().isFirstLaunch()) {
            return;
        }
        // Reached only after the early return for the first-launch case; title, user and rows are
        // then set up once here, and later rebuilds come from the refresh event.
        getTopBar().setTopBarTitle("安全设置");

        currentUser = MainApplication.getInstance().getCurrentUser();
        // getView() is non-null here because onCreateView has already returned rootView by the
        // time onActivityCreated runs.
        setupViews(getView());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Single place where all row labels get the shared list-name style from ViewUtil.
     */
    private void applyListNameStyle(TextView textView) {
        ViewUtil.setListNameStyle(textView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops refresh events from reaching a destroyed fragment and releases
        // EventBus's reference to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
