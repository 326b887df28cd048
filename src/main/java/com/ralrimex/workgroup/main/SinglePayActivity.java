/*
 * Shows a bottom-anchored payment sheet for one item whose id, subject and price come from the
 * intent, and starts an Alipay or WeChat payment for it. Each path first checks that the wallet
 * app is installed, then builds an order from the current user, member and company and keeps the
 * request handle in payCancelables. Alipay outcomes are handled in payHandler, and WeChat outcomes
 * in a callback registered on WXPayEntryActivity. In both cases an accepted outcome leads to a
 * server check of the trade number held by PayManager, and only a confirmed payment posts
 * PAY_SUCCESS on EventBus and closes the sheet. The sheet slides and fades in after layout, and
 * slides out before finishing when closed.
 */
package com.ralrimex.workgroup.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.bean.AliPayResult;
import com.ralrimex.bean.AlipayOrder;
import com.ralrimex.bean.WechatPayOrder;
import com.ralrimex.logichttp.IGetPayResultLisenter;
import com.ralrimex.logichttp.AppPayLogic;
import com.ralrimex.share.PayManager;
import com.ralrimex.util.ApkUtils;
import com.ralrimex.util.NetUtils;
import com.ralrimex.util.PayUtils;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.wq.message.R;
import com.ralrimex.wq.message.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

public class SinglePayActivity extends Activity {
    private View decorView;
    private RelativeLayout vipLayout;
    private TextView alipayButton;
    private TextView wechatPayButton;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Taken from the intent when supplied, otherwise the current member from PersonInfoManager.
     * Its eoid becomes the sid of both order types.
     */
    private MemberBean memberBean;
    private String goodsSubject;
    private String goodsPrice;
    /**
     * May be null, in which case orders go out without a cid.
     */
    private CompanyBean companyBean;
    /**
     * Holds the enter animation; playExitAnimation replaces it with a new set instead of reusing
     * this one.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    private String goodsId;
    /**
     * Handles returned by both payment requests and by the WeChat result check; the Alipay result
     * check is not added here.
     */
    private List<Callback.Cancelable> payCancelables = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        companyBean = PersonInfoManager.getInstance().getCompanyBean();
        Intent intent = getIntent();
        memberBean = (MemberBean) intent.getSerializableExtra("member_bean");
        if (memberBean == null) {
            memberBean = PersonInfoManager.getInstance().getMemberBean();
        }
        goodsId = intent.getStringExtra("goodsid");
        goodsSubject = intent.getStringExtra("goods_subject");
        goodsPrice = intent.getStringExtra("goods_price");

        String payTitle = intent.getStringExtra("pay_title");
        String payText = intent.getStringExtra("pay_subtitle");
        // Blank title and subtitle extras fall back to default text.
        if (TextUtils.isEmpty(payTitle)) {
            payTitle = "支付";
        }

        if (TextUtils.isEmpty(payText)) {
            payText = "您需支付";
        }

        setContentView(R.layout.pc_buy_single_layout);

        decorView = getWindow().getDecorView();

        alipayButton = (TextView) findViewById(R.id.alipay);

        wechatPayButton = (TextView) findViewById(R.id.wechat_pay);
        ImageView closeView = (ImageView) findViewById(R.id.close);


        titleView = (TextView) findViewById(R.id.title_view);
        subtitleView = (TextView) findViewById(R.id.subtitle_view);


        closeView.setOnClickListener((v) -> onCloseClick(v));


        alipayButton.setOnClickListener((v) -> payByAlipay(v));
        wechatPayButton.setOnClickListener((v) -> payByWechat(v));

        TextView price1 = (TextView) findViewById(R.id.price1);

        // The price string is shown as given and is also sent unchanged as total_fee in both
        // orders.
        price1.setText(goodsPrice);
        vipLayout = (RelativeLayout) findViewById(R.id.vip_layout1);
        vipLayout.setOnClickListener((v) -> onVipLayoutClick(v));


        titleView.setText(payTitle);
        subtitleView.setText(payText);

        // Zero decor padding, MATCH_PARENT width, WRAP_CONTENT height and bottom gravity together
        // make the window a full-width sheet along the bottom edge.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);


        // Posted to the decor view so the measured height read in playEnterAnimation is taken
        // after the window has been laid out.
        decorView.post(() -> playEnterAnimation());
    }

    private void onCloseClick(View view) {
        // Close does not finish directly; the exit animation's end listener does.
        playExitAnimation();
    }

    private void onVipLayoutClick(View view) {
        // Swaps the row's background and sets the labels of both pay buttons; it starts no
        // payment.
        vipLayout.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg4));
        alipayButton.setText("支付宝支付");
        wechatPayButton.setText("微信支付");
    }

    private void payByAlipay(View view) {
        if (ApkUtils.isAlipayAvilible(this)) {
            AlipayOrder alipayOrder = new AlipayOrder();
            alipayOrder.setAmount("1");
            // The user id and the username are both filled with the current user's username.
            alipayOrder.setUserid(MainApplication.getInstance().getCurrentUser().getUsername());
            alipayOrder.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            if (companyBean != null) {
                alipayOrder.setCid(companyBean.getCid());
            }
            alipayOrder.setSid(memberBean.getEoid());
            alipayOrder.setTotal_fee(goodsPrice);
            alipayOrder.setSubject(goodsSubject);
            alipayOrder.setSubject_id(goodsId);
            // payHandler is passed along so that the Alipay outcome is processed there.
            Callback.Cancelable cancelable = PayUtils.getInstance(this).payByApay(alipayOrder, view, payHandler);
            payCancelables.add(cancelable);
        } else {
            Toast.makeText(this, "未检测到支付宝钱包，请先安装支付宝钱包或者选择其他支付方式", Toast.LENGTH_LONG).show();
        }

    }

    private void payByWechat(View view) {
        if (ApkUtils.isWeixinAvilible(this)) {
            // The result callback is registered before the order is sent. A reported failure leads
            // to nothing in this activity.
            WXPayEntryActivity.setPayResultCallback(new WXPayEntryActivity.WeixinPayResultLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        // The trade number is read from PayManager, which must by then hold
                        // the order payByWx sent.
                        Callback.Cancelable cancelable = AppPayLogic.getInstance(SinglePayActivity.this).getWechatPayResult(PayManager
                                .getInstance().getWeChatPayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean success) {
                                if (success) {
                                    Toast.makeText(SinglePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    SinglePayActivity.this.onPaySucceeded();
                                } else {
                                    Toast.makeText(SinglePayActivity.this, "支付失败，请联系相关客服人员。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        payCancelables.add(cancelable);
                    }
                }
            });
            WechatPayOrder order = new WechatPayOrder();
            order.setAppid("YOUR_WECHAT_APP_ID");
            order.setSpbill_create_ip(NetUtils.getIp(SinglePayActivity.this));
            order.setAmount("1");
            order.setSid(memberBean.getEoid());
            order.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            order.setTotal_fee(goodsPrice);
            order.setBody(goodsSubject);
            if (companyBean != null) {
                order.setCid(companyBean.getCid());
            }
            order.setSubject_id(goodsId);

            // The request handle is kept alongside the others; the outcome arrives through the
            // callback registered above.
            Callback.Cancelable cancelable = PayUtils.getInstance(this).payByWx(order, view);
            payCancelables.add(cancelable);
        } else {
            Toast.makeText(this, "未检测到微信，请先安装微信或者选择其他支付方式", Toast.LENGTH_LONG).show();
        }

    }

    private void onPaySucceeded() {
        // Posts the plain string PAY_SUCCESS on the default EventBus, then closes the sheet
        // without the exit animation.
        EventBus.getDefault().post("PAY_SUCCESS");
        finish();
    }

    /**
     * Built while the activity is constructed, so it runs on that thread's looper. Message types
     * other than 11 are ignored.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝支付结果
                case 11: {
                    String alipayResultContent = (String) msg.obj;
                    AliPayResult result = new AliPayResult(alipayResultContent);
                    String resultStatus = result.getResultStatus();
                    // 9000 and 8000 both go on to the server check for the trade number in
                    // PayManager, and only that check decides success. 6001 gets the cancel
                    // hint; any other status gets the generic failure hint.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        AppPayLogic.getInstance(SinglePayActivity.this).getAlipayPayResult(PayManager.getInstance().getAlipayReturn().getOut_trade_no(), (success) -> {
                            if (success) {
                                Toast.makeText(SinglePayActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                SinglePayActivity.this.onPaySucceeded();
                            } else {
                                Toast.makeText(SinglePayActivity.this, "支付失败，请联系相关客服人员。", Toast.LENGTH_SHORT).show();
                            }
                            // The PayManager listener, when set, gets the server verdict after the
                            // toast. On success that is after finish has already been called.
                            if (PayManager.getInstance().getPayResultListener() != null) {
                                PayManager.getInstance().getPayResultListener().getResult(success);
                            }
                        });
                    } else {
                        String payFailedhint;
                        if (TextUtils.equals(resultStatus, "6001")) {
                            payFailedhint = "取消支付";
                        } else {
                            payFailedhint = "支付失败";
                        }
                        Toast.makeText(SinglePayActivity.this, payFailedhint, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
        }
    };

    private void playEnterAnimation() {
        // Starts one measured height below its resting place and fully transparent, then rises and
        // fades in over 300 ms. For example, a 600-pixel-tall sheet moves from translationY 600 to
        // 0.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(decorView, "translationY", decorView.getMeasuredHeight(), 0).setDuration(300),
                ObjectAnimator.ofFloat(decorView, "alpha", 0, 1).setDuration(300)
        );
        animatorSet.start();
    }

    private void playExitAnimation() {
        // A fresh set keeps the exit animators out of the enter set that already ran.
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(decorView, "translationY", 0, decorView.getMeasuredHeight()).setDuration(300),
                ObjectAnimator.ofFloat(decorView, "alpha", 1, 0).setDuration(300)
        );
        animatorSet.start();
        // Attached just after start, but the 300 ms animation ends later, so onAnimationEnd still
        // fires and finishes the activity.
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                SinglePayActivity.this.finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });
    }
}
