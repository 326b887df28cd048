/*
 * A recharge screen where the user types an amount on an in-page numeric keyboard and pays it
 * through Alipay or WeChat. When data loads, the screen shows the cached wallet balance at once,
 * then refreshes it from the server and fetches the recharge goods. A pay click is refused until a
 * goods item has arrived. Each payment route ends by asking the server about the order. Each
 * confirmed payment adds the typed amount to a running total, which is handed back to the caller
 * as the activity result. Balance and payment requests are kept in payCancelables so onDestroy can
 * cancel whatever is still pending.
 */
package com.ralrimex.workgroup.zeroDetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.ralrimex.bean.AliPayResult;
import com.ralrimex.bean.AlipayOrder;
import com.ralrimex.bean.WechatPayOrder;
import com.ralrimex.logichttp.AppPayLogic;
import com.ralrimex.logichttp.IGetPayResultLisenter;
import com.ralrimex.share.PayManager;
import com.ralrimex.util.ApkUtils;
import com.ralrimex.util.NetUtils;
import com.ralrimex.util.PayUtils;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.GoodsBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ACache;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.shoutu.beans.MemberWallet;
import com.ralrimex.workgroup.shoutu.httplogic.ShoutuLogicHttp;
import com.ralrimex.workgroup.zeroDetails.ayuhani.KeyboardAdapter;
import com.ralrimex.workgroup.zeroDetails.ayuhani.KeyboardView;
import com.ralrimex.workgroup.zeroDetails.base.FromBaseActivity;
import com.ralrimex.workgroup.zeroDetails.utrls.BigDecimalUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.DecimalInputTextWatcher;
import com.ralrimex.workgroup.zeroDetails.utrls.LogUtil;
import com.ralrimex.workgroup.zeroDetails.utrls.StringUtils;
import com.ralrimex.wq.message.R;
import com.ralrimex.wq.message.wxapi.WXPayEntryActivity;

import debug.MainApplication;

import org.json.JSONObject;
import org.xutils.common.Callback;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Receives key and delete presses from KeyboardView through the OnKeyboardClickListener callbacks
 * below.
 */
public class RechargeActivity extends FromBaseActivity implements KeyboardAdapter.OnKeyboardClickListener {
    @BindView(R.id.et_input)
    EditText etInput;
    @BindView(R.id.keyboard_view)
    KeyboardView keyboardView;
    @BindView(R.id.zfb_view)
    TextView zfbView;
    @BindView(R.id.wx_view)
    TextView wxView;
    /**
     * Labels of the keyboard keys, indexed by the position passed to onKeyClick; position 9 holds
     * the decimal point.
     */
    private List<String> keyboardValues;
    private boolean amountSelected;
    private CompanyBean company;
    private MemberBean member;
    private GoodsBean goods;//充值的商品
    private int goodsCount;//充值的数量
    private String goodsId;//充值的商品id
    /**
     * Set to the goods unit price when goods load, then replaced by the typed text on each pay
     * click; onPaySuccess adds whatever it holds at that moment.
     */
    private String amountText;//充值的金额

    private String alipayAppId = "YOUR_ALIPAY_APP_ID";
    private String wechatAppId = "YOUR_WECHAT_APP_ID";
    //保存支付的网络请求线程
    private List<Callback.Cancelable> payCancelables = new ArrayList<>();

    private String defaultAppId = alipayAppId;
    private HashMap<String, GoodsBean> goodsMap = new HashMap<>();

    /**
     * Changed only in onPaySuccess and held per activity instance, so a new visit to the screen
     * starts again from "0".
     */
    private String totalPrice = "0";//充值累计

    @Override
    protected int layoutResID() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the pay buttons; those fields stay null until this
        // call.
        ButterKnife.bind(this);
    }

    @Override
    public void initView() {
        // member is dereferenced without a null check in both pay methods, so a logged-in member
        // is required.
        company = PersonInfoManager.getInstance().getCompanyBean();
        member = PersonInfoManager.getInstance().getMemberBean();

        setIsViewHeadline(true);
        setTitleLeftViewTxt("充值");
        baseTitleView.setTitleViewColor(com.zenralia.phone.R.color.color_00c6c3);

        // Placeholder label until loadBalance supplies the cached or server balance.
        String value = "0.00";
        String text = getResources().getString(R.string.use_the_balance, value);
        keyboardView.getAmountBalancePayment().setText(text);

        etInput.setSelection(etInput.getText().length());
        // Every change to the field goes through this watcher, including the setText calls made by
        // the key handlers.
        etInput.addTextChangedListener(new DecimalInputTextWatcher(9, 2, etInput));
        // The custom keyboard replaces the system one. Old platforms get no input type at all.
        // Newer ones hide the window's soft input and turn off showing it on focus, so the field
        // keeps its cursor while only KeyboardView appears.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            etInput.setInputType(EditorInfo.TYPE_NULL);
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            // The method is looked up and called by reflection; if either step fails, the error is
            // only printed and the system keyboard may still open on focus.
            try {
                Class<EditText> cls = EditText.class;
                java.lang.reflect.Method setShowSoftInputOnFocus;
                setShowSoftInputOnFocus = cls.getMethod("setShowSoftInputOnFocus",
                        boolean.class);
                setShowSoftInputOnFocus.setAccessible(true);
                setShowSoftInputOnFocus.invoke(etInput, false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Lets a tap on the field reopen the custom keyboard after back has hidden it.
        etInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!keyboardView.isShowing())
                    keyboardView.show();
            }
        });
        if (!keyboardView.isShowing())
            keyboardView.show();
        // Read once; onKeyClick looks up labels in this list by adapter position.
        keyboardValues = keyboardView.getDatas();
        keyboardView.setOnKeyBoardClickListener(this);
    }

    @Override
    public void bindEvent() {
        keyboardView.setAmaoutClick(v -> toggleAmountButton(v));
    }

    /**
     * amountSelected records the state before the flip, so after a click it is the opposite of the
     * button's current selection.
     */
    private void toggleAmountButton(View view) {
        amountSelected = keyboardView.getAmaoutClick().isSelected();
        keyboardView.getAmaoutClick().setSelected(!amountSelected);
    }


    @Override
    public void loadData() {
        loadBalance();
    }

    /**
     * Appends the pressed key's label and moves the cursor to the end. The decimal point is added
     * only if the text has none, so "12", ".", "." gives "12.". Any other key is ignored while the
     * text is exactly "0", so "0" then "5" stays "0" instead of "05", while "0." still accepts
     * digits.
     */
    @Override
    public void onKeyClick(View view, RecyclerView.ViewHolder viewHolder, int position) {
        if (position == 9) {//小数点
            String str = etInput.getText().toString().trim();
            if (!str.contains(keyboardValues.get(position))) {
                str += keyboardValues.get(position);
                etInput.setText(str);
                etInput.setSelection(etInput.getText().length());
            }
        } else {
            if (!"0".equals(etInput.getText().toString().trim())) {
                etInput.setText(etInput.getText().toString().trim() + keyboardValues.get(position));
                etInput.setSelection(etInput.getText().length());
            }
        }

    }

    /**
     * Drops the last character of the trimmed text; an empty field is left as is.
     */
    @Override
    public void onDeleteClick(View viewHolder, RecyclerView.ViewHolder view, int position) {
        String str = etInput.getText().toString().trim();
        if (str.length() > 0) {
            etInput.setText(str.substring(0, str.length() - 1));
            etInput.setSelection(etInput.getText().length());
        }
    }

    /**
     * The first back press closes the custom keyboard if it is open; only a press with it closed
     * leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (keyboardView.isShowing()) {
            keyboardView.hide();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Shows the balance in two steps. The wallet cached under the username plus "wallet" is shown
     * at once, and the server reply replaces it when it arrives. A missing or empty money value
     * shows as 0.00, and a missing cache entry leaves the label unchanged. loadGoods is started
     * right after the balance request is sent, not after its reply, so both run side by side.
     */
    private void loadBalance() {
        MemberBean mb = PersonInfoManager.getInstance().getMemberBean();
        ACache aCache = ACache.get(MainApplication.getContext());
        JSONObject jsonObject = aCache.getAsJSONObject(mb.getUsername() + "wallet");
        if (jsonObject != null) {
            Gson gson = new Gson();
            MemberWallet memberWallet = gson.fromJson(jsonObject.toString(), MemberWallet.class);
            String value = "0.00";
            if (memberWallet != null) {
                if (!TextUtils.isEmpty(memberWallet.getMoney())) {
                    value = memberWallet.getMoney();
                }
                String text = getResources().getString(R.string.use_the_balance, value);
                keyboardView.getAmountBalancePayment().setText(text);
            }
        }

        //获取余额
        Callback.Cancelable walletCancelable = ShoutuLogicHttp.getInstance(this).getMemberWallet(mb.getUsername(), false, new ShoutuLogicHttp.IGetMemberWalletLisenter() {
            @Override
            public void getResult(MemberWallet wallet) {
                if (wallet != null) {
                    String value = "0.00";
                    if (!TextUtils.isEmpty(wallet.getMoney())) {
                        value = wallet.getMoney();
                    }
                    String text = getResources().getString(R.string.use_the_balance, value);
                    keyboardView.getAmountBalancePayment().setText(text);
                }
            }
        });

        // Only a live request is tracked for cancellation in onDestroy.
        if (walletCancelable != null && !walletCancelable.isCancelled()) {
            payCancelables.add(walletCancelable);
        }
        loadGoods();
    }

    /**
     * Checks, in order, for empty text, a zero entry and goods not yet loaded. At the first
     * failure it shows a toast and stops; otherwise the clicked view picks the payment route. The
     * zero test compares exact strings, covering forms the keypad can build such as "0", "0." and
     * "0.00".
     */
    @OnClick({R.id.wx_view, R.id.zfb_view})
    public void onViewClicked(View view) {
        // Captured here and read later by the pay methods and by onPaySuccess, replacing the unit
        // price loadGoods stored.
        amountText = etInput.getText().toString().trim();
        if (StringUtils.isEmpty(amountText)) {
            showToast("请输入充值金额");
            return;
        } else if ("0".equals(amountText) || "0.0".equals(amountText) || "0.00".equals(amountText) || "0.".equals(amountText)) {
            showToast("输入的充值金额为0,请重新输入");
            return;
        } else if (goods == null) {
            showToast("充值异常请重新进入，或联系管理员");
            return;
        }
        switch (view.getId()) {
            case R.id.zfb_view: {//支付宝充值
                payByAlipay(goods, view);
                break;
            }
            case R.id.wx_view: {//微信充值
                payByWechat(goods, view);
                break;
            }
        }
    }

    /**
     * 获取充值商品
     */
    private void loadGoods() {
        company = PersonInfoManager.getInstance().getCompanyBean();
        //获取充值商品
        LogicHttpImpl.create(this).selectGoods(null, null, null, false, new IInterFace.ISelectGoodsLisenter() {

            // Only the first item is used, with a count of one. A null or empty list shows a retry
            // toast and leaves goods null, which makes onViewClicked refuse every payment.
            @Override
            public void getResult(List<GoodsBean> list) {
                if (list != null && list.size() > 0) {
                    goods = list.get(0);
                    goodsCount = 1;
                    goodsId = goods.getGoodsid();
                    amountText = goods.getUnitprice();
                } else {
                    showToast("获取数据失败，请重试！！！");
                }
            }
        });
    }


    /**
     * Builds the Alipay order from the current user, company, member and goods, with the typed
     * amount as total_fee. It passes the order to PayUtils together with payHandler, which later
     * gets the wallet's result. If the Alipay app is not installed, it only shows a toast.
     */
    private void payByAlipay(GoodsBean goods, View view) {
        if (ApkUtils.isAlipayAvilible(this)) {
                AlipayOrder alipayOrder = new AlipayOrder();
                alipayOrder.setAmount("1");
                alipayOrder.setUserid(MainApplication.getInstance().getCurrentUser().getUsername());
                alipayOrder.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
                // cid stays unset when no company is loaded.
                if (company != null) {
                    alipayOrder.setCid(company.getCid());
                }
                alipayOrder.setSid(member.getEoid());
                if (TextUtils.isEmpty(amountText)) {
                    showToast("请输入充值金额");
                    return;
                }
                alipayOrder.setTotal_fee(amountText);

                alipayOrder.setSubject(goods.getName());
                alipayOrder.setSubject_id(goods.getGoodsid());
                // The returned request is tracked even when null; onDestroy skips null entries.
                Callback.Cancelable payCancelable = PayUtils.getInstance(this).payByApay(alipayOrder, view, payHandler);
                payCancelables.add(payCancelable);
        } else {
            showToast("未检测到支付宝钱包，请先安装支付宝钱包或者选择其他支付方式");
        }
    }

    /**
     * Registers the result callback on WXPayEntryActivity before starting the payment, so it is in
     * place when the WeChat result returns. A reported success is not final: the order number
     * saved in PayManager is checked with the server, and only a confirmed result calls
     * onPaySuccess.
     */
    private void payByWechat(GoodsBean goods, View view) {
        if (ApkUtils.isWeixinAvilible(this)) {
            //设置支付结果回调
            WXPayEntryActivity.setPayResultCallback(new WXPayEntryActivity.WeixinPayResultLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {

                        Callback.Cancelable payResultCancelable = AppPayLogic.getInstance(RechargeActivity.this).getWechatPayResult(PayManager.getInstance().getWeChatPayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean success) {
                                if (success) {
                                    onPaySuccess();
                                    showToast("支付成功");
                                } else {
                                    showToast("支付失败，请联系相关客服人员。");
                                }
                            }
                        });
                        payCancelables.add(payResultCancelable);

                    } else {
                        showToast("支付失败，请联系相关客服人员。");
                    }
                }
            });
            // Same content as the Alipay order: typed amount, goods name and id, member sid, user
            // and, when loaded, company; the client IP comes from NetUtils.
            WechatPayOrder wechatOrder = new WechatPayOrder();
            wechatOrder.setAppid("YOUR_WECHAT_APP_ID");
            wechatOrder.setSpbill_create_ip(NetUtils.getIp(this));
            wechatOrder.setAmount("1");
            wechatOrder.setSid(member.getEoid());
            wechatOrder.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            wechatOrder.setBody(goods.getName());
            if (company != null) {
                wechatOrder.setCid(company.getCid());
            }
            wechatOrder.setSubject_id(goods.getGoodsid());
            wechatOrder.setTotal_fee(amountText);

            Callback.Cancelable payCancelable = PayUtils.getInstance(this).payByWx(wechatOrder, view);
            payCancelables.add(payCancelable);

        } else {
            showToast("未检测到微信，请先安装微信或者选择其他支付方式");
        }
    }

    /**
     * Gets the Alipay result through the handler passed to PayUtils.payByApay. Only messages whose
     * what is 11 are handled, and their obj must be a String or the cast fails. Status 9000 or
     * 8000 starts a server query keyed by the order number in PayManager. Status 6001 shows the
     * cancel toast, and any other status shows the failure toast.
     */
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 11: {
                    String resultStr = (String) msg.obj;
                    AliPayResult result = new AliPayResult(resultStr);
                    String resultStatus = result.getResultStatus();
                    String pay_result = "";
                    // resultStatus 为9000或8000时查询支付结果
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        //查询支付结果
                        org.xutils.common.Callback.Cancelable payResultCancelable = AppPayLogic.getInstance(RechargeActivity.this).getAlipayPayResult(PayManager.getInstance().getAlipayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean success) {
                                if (success) {
                                    onPaySuccess();
                                    showToast("支付成功");
                                } else {
                                    showToast("支付失败，请联系相关客服人员。");
                                }

                                // The server answer, success or not, is also forwarded to
                                // PayManager's listener when one is registered.
                                if (PayManager.getInstance().getPayResultListener() != null) {
                                    PayManager.getInstance().getPayResultListener().getResult(success);
                                }
                            }
                        });
                        payCancelables.add(payResultCancelable);
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            pay_result = "取消支付";
                        } else {
                            pay_result = "支付失败";
                        }
                        showToast(pay_result);
                    }
                    break;
                }
            }
        }
    };

    /**
     * Clears the input, adds the paid amount to totalPrice at two decimal places, and stores the
     * new total as the result extra "toalsPrice" with RESULT_OK. The caller therefore receives the
     * sum of all recharges made during this visit. Clearing first does not lose the amount, since
     * amountText still holds the value captured at the pay click. For example, payments of 10 and
     * 5.5 leave totalPrice at 15.5.
     */
    private void onPaySuccess() {
        clearInput(false);

        totalPrice = BigDecimalUtil.add(amountText, totalPrice, 2);
        // No result is set while the sum is empty or exactly "0".
        if (!StringUtils.isEmpty(totalPrice) && !"0".equals(totalPrice)) {
            Intent intent = new Intent();
            intent.putExtra("toalsPrice", totalPrice);
            setResult(Activity.RESULT_OK, intent);
        }

        LogUtil.d("RechargeActivity打印", totalPrice);
    }

    private void clearInput(boolean isDelayed) {
        etInput.setText("");
    }

    /**
     * Cancels each tracked request that is non-null and not already cancelled; the goods request
     * is not in the list and is left running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payCancelables != null) {
            for (int i = 0; i < payCancelables.size(); i++) {
                if (payCancelables.get(i) != null && !payCancelables.get(i).isCancelled()) {
                    payCancelables.get(i).cancel();
                }
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }
}
