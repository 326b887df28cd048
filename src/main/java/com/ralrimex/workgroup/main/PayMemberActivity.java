/*
 * Shows a panel that slides up from the bottom of the screen to open paid membership for a member.
 * The member gets either a free seven-day grant or buys one of two goods through Alipay or WeChat
 * Pay. onCreate picks the member, wires the views and calls loadGoods, which fills goodsMap from
 * the server and prints both prices; the option layouts set selectedGoodsId, which the pay buttons
 * look up. Each payment result is confirmed with the server, then openMembership(false) saves the
 * member, posts EventBus events and slides the panel out, which finishes the activity.
 */
package com.ralrimex.workgroup.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.graphics.Paint;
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

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.apkplug.utils.ToastUtils;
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
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.UserShareNums;
import com.ralrimex.workgroup.httplogic.IInterFace.IExcuteResultLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.IOkOrFailureLisenter;
import com.ralrimex.workgroup.httplogic.IInterFace.ISelectGoodsLisenter;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.workgroup.utils.ShareUtils;
import com.ralrimex.wq.message.R;
import com.ralrimex.wq.message.wxapi.WXPayEntryActivity;
import com.ralrimex.wq.message.wxapi.WXPayEntryActivity.WeixinPayResultLisenter;

import org.xutils.common.Callback.Cancelable;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述:支付开通用戶
 */
public class PayMemberActivity extends Activity {

    /**
     * Window decor view, used both as the target of the slide and fade animations and to look up
     * the price views.
     */
    private View rootView;
    /**
     * Its tick state decides whether the Alipay button grants the free week instead of paying; the
     * click handler toggles it by hand.
     */
    private CheckBoxEx freeCheckBox;
    // 免费开通一周时间
    private TextView freeText;

    private TextView alipayButton;
    private TextView wechatButton;
    private TextView shareButton;
    private RelativeLayout freeLayout;
    private RelativeLayout vipLayout1;
    private RelativeLayout vipLayout2;
    /**
     * Member whose membership is opened; openMembership changes fields on this object and uploads
     * it.
     */
    private MemberBean member;
    /**
     * Holds the free-grant count as a string; the free path lowers it by one and uploads the whole
     * object.
     */
    private UserShareNums userShareNums;
    /**
     * Current company, read once in onCreate; its cid is added to orders only when it is non-null.
     */
    private CompanyBean company;

    /**
     * Server goods IDs for the two options; loadGoods asks for exactly these two, and
     * openMembership maps this one to 7 days and any other to 365.
     */
    private String sevenDayGoodsId = "200609134687485";
    private String yearGoodsId = "200609134562521";
    /**
     * Shared by animateIn and animateOut; animateOut cancels and replaces it so the enter
     * animation cannot keep running under the exit one.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Starts on the seven-day option, so paying without tapping an option buys that one.
     */
    private String selectedGoodsId = sevenDayGoodsId;
    /**
     * Goods keyed by goods ID, filled only by loadGoods; a lookup before the server answers gives
     * null.
     */
    private HashMap<String, GoodsBean> goodsMap = new HashMap<>();

    /**
     * Collects the Cancelable handle of each server and payment request this screen starts.
     */
    private List<Cancelable> requests = new ArrayList<>();

    /**
     * Handed to PayUtils.payByApay to receive the Alipay result; built in a field initializer of
     * the activity, so it binds to the main looper and handleMessage runs on the main thread.
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only what 11 is handled; its obj is read as a result string that AliPayResult parses
            // into a status code.
            switch (msg.what) {
                case 11: {
                    String obj = (String) msg.obj;
                    AliPayResult aliPayResult = new AliPayResult(obj);
                    String resultStatus = aliPayResult.getResultStatus();

                    String tips = "";
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        AppPayLogic.getInstance(PayMemberActivity.this).getAlipayPayResult(PayManager.getInstance().getAlipayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                // A verified payment shows a success toast and opens the paid
                                // membership; a failed check only shows the failure toast.
                                if (result) {
                                    Toast.makeText(PayMemberActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    onPaymentSuccess();
                                } else {
                                    Toast.makeText(PayMemberActivity.this, "支付失败，请联系相关客服人员。", Toast.LENGTH_SHORT).show();
                                }
                                // The listener registered with PayManager, if any, gets the same
                                // verified result after the toast is shown and any membership
                                // update has started.
                                if (PayManager.getInstance().getPayResultListener() != null) {
                                    PayManager.getInstance().getPayResultListener().getResult(result);
                                }
                            }
                        });
                        // Returning here skips the toast at the end, so a 9000 or 8000 status
                        // shows only the message from the server check. A 6001 status instead
                        // falls to the else branch and shows the cancel toast.
                        return;
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "6001")) {
                            tips = "取消支付";
                        } else {
                            // 其他值就可以判断为支付失败
                            tips = "支付失败";
                        }
                    }
                    // Reached only for statuses other than 9000 and 8000; no server check or
                    // membership change happens on this path.
                    Toast.makeText(PayMemberActivity.this, tips, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                    break;
            }
        }
    };


    /**
     * Slides the panel up by its own measured height while fading it in, both over 300 ms. It runs
     * from a Runnable posted in onCreate, so getMeasuredHeight is already set; at zero height only
     * the fade would show.
     */
    private void animateIn() {
        animatorSet.playTogether(ObjectAnimator.ofFloat(rootView, "translationY", new float[]{rootView.getMeasuredHeight(), 0f}).setDuration(300),
                ObjectAnimator.ofFloat(rootView, "alpha", new float[]{0f, 1f}).setDuration(300));
        animatorSet.start();
    }

    /**
     * Reverse of animateIn: slides down by the measured height and fades out over 300 ms, then
     * finishes the activity when the animation ends.
     */
    private void animateOut() {
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(ObjectAnimator.ofFloat(rootView, "translationY", new float[]{0, rootView.getMeasuredHeight()}).setDuration(300),
                ObjectAnimator.ofFloat(rootView, "alpha", new float[]{1f, 0f}).setDuration(300));
        animatorSet.start();
        // The listener is added after start, but it still receives onAnimationEnd because the 300
        // ms animation has not ended yet.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // AnimatorSet.cancel also sends onAnimationEnd, so if animateOut runs a second
                // time, the set it cancels still finishes the activity.
                finish();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Picks the member, builds the panel and wires its views, asks for the goods, then places the
     * window as a full-width sheet at the bottom before animating it in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        company = PersonInfoManager.getInstance().getCompanyBean();
        // A member passed in under "member_bean" is used when present; otherwise the logged-in
        // member from PersonInfoManager is the one to open.
        member = (MemberBean) this.getIntent().getSerializableExtra("member_bean");
        if (member == null) {
            member = PersonInfoManager.getInstance().getMemberBean();
        }
        setContentView(R.layout.pc_buy_member_layout);

        rootView = getWindow().getDecorView();
        freeCheckBox = (CheckBoxEx) findViewById(R.id.free_check);
        alipayButton = (TextView) findViewById(R.id.alipay);
        wechatButton = (TextView) findViewById(R.id.wechat_pay);
        // Looked up through the R class of another module; the ID still has to exist in this
        // layout.
        freeText = (TextView) findViewById(com.ralrimex.inoutstock.R.id.free_text);
        shareButton = (TextView) findViewById(R.id.share);
        ImageView close = (ImageView) findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                animateOut();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The share title starts with the user's display name, falling back to the
                // username; if both are empty the invitation text stands alone. Example: an empty
                // display name and username "li" give "li" followed by the invitation.
                UserBean userBean = PersonInfoManager.getInstance().getUserBean();
                String nickName = userBean.getByname();
                if (TextUtils.isEmpty(nickName)) {
                    nickName = userBean.getUsername();
                }

                String title = "";
                if (!TextUtils.isEmpty(nickName)) {
                    title = nickName + "邀你使用新一代人工智能客户档案表【示例应用】";
                } else {
                    title = "邀你使用新一代人工智能客户档案表【示例应用】";
                }
                ShareUtils.getInstance().startShareView(PayMemberActivity.this, title, "机器人帮你1分钟拜5千个新客户。新一代人工智能客户档案表；手机管客，轻松简单，省时70%", null, null, nickName, 4, false, null);
            }
        });

        freeLayout = (RelativeLayout) findViewById(R.id.free_layout);

        // With the free box ticked, the Alipay button opens the free week through
        // openMembership(true) and no payment is made; otherwise it pays for the selected goods.
        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeCheckBox.isChecked()) {
                    openMembership(true);
                } else {
                    GoodsBean goodsBean = goodsMap.get(selectedGoodsId);
                    payByAlipay(goodsBean, v);
                }
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the goods entry for the current selection; goodsMap holds it only once
                // loadGoods has answered.
                GoodsBean goodsBean = goodsMap.get(selectedGoodsId);
                payByWechat(goodsBean, v);
            }
        });

        // Toggles the check state itself, recolours the label to match, then reprints the prices.
        freeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeCheckBox.isChecked()) {
                    freeCheckBox.setChecked(false);
                    freeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.font_color_D));
                } else {
                    freeCheckBox.setChecked(true);
                    freeText.setTextColor(ResourceUtil.getColorById(com.zenralia.phone.R.color.xxtx_header_color));
                }
                updatePrices();

            }
        });

        vipLayout1 = (RelativeLayout) findViewById(R.id.vip_layout1);
        vipLayout2 = (RelativeLayout) findViewById(R.id.vip_layout2);
        vipLayout1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Selecting an option only changes selectedGoodsId and which layout gets the
                // highlighted background; the price labels stay as updatePrices set them.
                selectedGoodsId = sevenDayGoodsId;
                vipLayout1.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg4));
                vipLayout2.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                alipayButton.setText("支付宝支付");
                wechatButton.setText("微信支付");
            }
        });
        vipLayout2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedGoodsId = yearGoodsId;
                vipLayout1.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                vipLayout2.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg4));
                alipayButton.setText("支付宝支付");
                wechatButton.setText("微信支付");
            }
        });

        // Draws the list price with a line through it; setFlags replaces all paint flags, so
        // anti-aliasing is set again in the same call.
        TextView yuanJiaView = (TextView) rootView.findViewById(R.id.yuanjia_view2);
        yuanJiaView.getPaint().setAntiAlias(true);//抗锯齿
        yuanJiaView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线

        // Its answer comes back later through the listener and fills goodsMap; the window setup
        // below does not wait for it.
        loadGoods();

        Window window = getWindow();
        // Clearing the decor padding, using full width and setting bottom gravity lets the window
        // sit edge to edge at the bottom of the screen.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 宽度充满
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // dialog从底部弹出
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        // Posted so the animation starts after the first layout pass, when the decor view's
        // measured height is known.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                animateIn();
            }
        });
    }

    /**
     * Shows the text as a toast and skips null text; any exception while showing it is printed and
     * swallowed.
     */
    protected final void showToast(String messageId, boolean longDuration) {
        if (null != messageId) {
            try {
                if (longDuration) {
                    Toast.makeText(this, messageId, Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Free path: lowers the free count and saves it, then marks the member paid for 7 days and
     * saves the member; a logged-in member is reloaded before events go out. Paid path: marks the
     * member paid for 7 or 365 days by selectedGoodsId and saves it. Any failure shows a failure
     * toast and keeps the panel open.
     */
    private void openMembership(boolean isFreeOpen) {
        if (isFreeOpen) {
            // 免费开通
            Integer freemembernum = Integer.valueOf(userShareNums.getFreemembernum()) - 1;
            // The count never goes below zero: "3" becomes 2, while "0" becomes -1 and is clamped
            // back to 0.
            if (freemembernum < 0) {
                freemembernum = 0;
            }
            // The new count is written back as a string before the update request is sent.
            userShareNums.setFreemembernum(freemembernum + "");
            Cancelable cancelable1 = LogicHttpImpl.create(PayMemberActivity.this).updateUserShareNums(userShareNums, true, new IExcuteResultLisenter() {
                @Override
                public void getResult(boolean result) {
                    if (result) {
                        // Set only after the count update succeeds, so a failed count update
                        // leaves the member unchanged.
                        member.setIspayed("1");
                        member.setAllowusedays("7");
                        Cancelable cancelable1 = LogicHttpImpl.create(PayMemberActivity.this).updateWorkGroupUserInfo(member, true, new IOkOrFailureLisenter() {
                            @Override
                            public void getResult(boolean result) {
                                if (result) {
                                    // When the opened member is the logged-in one, the local
                                    // profile is reloaded first, so the events and the success
                                    // toast come only after that refresh succeeds.
                                    if (member.getUsername().equals(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
                                        // 本人
                                        InitDataUtil.getInstance().initPersonInfo(PersonInfoManager.getInstance().getCompanyBean(), PersonInfoManager.getInstance().getUserBean(), true, false, new IOkOrFailureLisenter() {
                                            @Override
                                            public void getResult(boolean result) {
                                                if (result) {
                                                    // Events 101 and 250 are posted in this order on
                                                    // every success path of this method.
                                                    EventBus.getDefault().post(new EventBusBean(101));

                                                    EventBus.getDefault().post(new EventBusBean(250));

                                                    showToast("开通成功", false);

                                                    animateOut();
                                                } else {
                                                    showToast("开通失败", false);
                                                }
                                            }
                                        });
                                    } else {
                                        // 非本人
                                        EventBus.getDefault().post(new EventBusBean(101));

                                        EventBus.getDefault().post(new EventBusBean(250));

                                        showToast("开通成功", false);

                                        animateOut();
                                    }
                                } else {
                                    showToast("开通失败", false);
                                }
                            }
                        });
                        requests.add(cancelable1);
                    } else {
                        showToast("开通失败", false);
                    }
                }
            });
            requests.add(cancelable1);
        } else {
            member.setIspayed("1");
            // selectedGoodsId only ever holds one of the two IDs, so any value other than the
            // seven-day ID here is the year ID and gives 365 days.
            if (selectedGoodsId.equals(sevenDayGoodsId)) {
                member.setAllowusedays("7");
            } else {
                member.setAllowusedays("365");
            }
            Cancelable cancelable1 = LogicHttpImpl.create(PayMemberActivity.this).updateWorkGroupUserInfo(member, true, new IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean result) {
                    if (result) {
                        EventBus.getDefault().post(new EventBusBean(101));

                        EventBus.getDefault().post(new EventBusBean(250));

                        showToast("开通成功", false);

                        animateOut();
                    } else {
                        showToast("开通失败", false);
                    }
                }
            });
            requests.add(cancelable1);
        }

    }


    /**
     * Asks the server for both goods in one call by joining their IDs with a comma, stores
     * matching entries by ID and shows the prices. A null or empty answer shows the network-error
     * text and leaves goodsMap empty.
     */
    private void loadGoods() {
        String goodsids = sevenDayGoodsId + "," + yearGoodsId;
        Cancelable getGoodsHandle = LogicHttpImpl.create(PayMemberActivity.this).selectGoods(null, null, goodsids, true, new ISelectGoodsLisenter() {
            @Override
            public void getResult(List<GoodsBean> results) {
                if (results != null && results.size() > 0) {
                    // Results with other IDs are ignored; a repeated ID overwrites the earlier
                    // entry.
                    for (GoodsBean result : results) {
                        if (result.getGoodsid().equals(sevenDayGoodsId)) {
                            goodsMap.put(sevenDayGoodsId, result);
                        } else if (result.getGoodsid().equals(yearGoodsId)) {
                            goodsMap.put(yearGoodsId, result);
                        }
                    }

                    updatePrices();
                } else {
                    ToastUtils.showLengthShort(PayMemberActivity.this, ResourceUtil.getStringById(com.zenralia.phone.R.string.http_exception));
                }
            }
        });
        requests.add(getGoodsHandle);
    }

    /**
     * Writes each option's unit price into its label and resets the text of both pay buttons. It
     * reads both entries from goodsMap directly, so it needs both goods loaded.
     */
    private void updatePrices() {
        TextView view2 = (TextView) rootView.findViewById(R.id.price1);
        TextView view3 = (TextView) rootView.findViewById(R.id.price2);

        GoodsBean bean1 = goodsMap.get(sevenDayGoodsId);
        GoodsBean bean2 = goodsMap.get(yearGoodsId);


        view2.setText(bean1.getUnitprice());
        view3.setText(bean2.getUnitprice());

        alipayButton.setText("支付宝支付");
        wechatButton.setText("微信支付");
    }


    /**
     * Builds an Alipay order for the given goods and the current user, then hands it to PayUtils
     * with payHandler, which later gets message 11. Nothing is sent when Alipay is not installed
     * or the goods has no unit price.
     */
    private void payByAlipay(GoodsBean bean, View v) {
        if (ApkUtils.isAlipayAvilible(this)) {

            AlipayOrder order = new AlipayOrder();
            // The order always carries amount "1" and takes total_fee from the goods' unit price;
            // for example, a unit price of "30" gives a total_fee of "30".
            order.setAmount("1");
            // User ID and username are both set from the current user's username.
            order.setUserid(MainApplication.getInstance().getCurrentUser().getUsername());
            order.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            if (company != null) {
                order.setCid(company.getCid());
            }
            order.setSid(member.getEoid());
            // An empty unit price stops the order with a long toast before any request is made.
            if (TextUtils.isEmpty(bean.getUnitprice())) {
                Toast.makeText(this, "商品信息错误", Toast.LENGTH_LONG).show();
                return;
            }
            order.setTotal_fee(bean.getUnitprice());
            order.setSubject(bean.getName());
            order.setSubject_id(bean.getGoodsid());
            // Only the request handle is kept here; the payment result comes back through
            // payHandler.
            Cancelable payhandle = PayUtils.getInstance(PayMemberActivity.this).payByApay(order, v, payHandler);
            requests.add(payhandle);
        } else {
            Toast.makeText(this, "未检测到支付宝钱包，请先安装支付宝钱包或者选择其他支付方式", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Registers a result callback on WXPayEntryActivity before starting the order. A positive
     * reply is confirmed with the server by out_trade_no before the membership is opened; a
     * negative reply shows nothing.
     */
    private void payByWechat(GoodsBean bean, View v) {
        if (ApkUtils.isWeixinAvilible(this)) {
            WXPayEntryActivity.setPayResultCallback(new WeixinPayResultLisenter() {
                @Override
                public void getResult(boolean result) {
                    if (result) {
                        // The trade number is read from PayManager at the time the callback runs.
                        Cancelable handle = AppPayLogic.getInstance(PayMemberActivity.this).getWechatPayResult(PayManager.getInstance().getWeChatPayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    Toast.makeText(PayMemberActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    onPaymentSuccess();

                                } else {
                                    Toast.makeText(PayMemberActivity.this, "支付失败，请联系相关客服人员。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        requests.add(handle);
                    }
                }
            });
            // Mirrors the Alipay order: amount "1", the member's eoid as sid, username, the goods'
            // price, name and ID, and cid only when a company is set; it also carries an app ID
            // and the device IP from NetUtils.
            WechatPayOrder order = new WechatPayOrder();
            order.setAppid("YOUR_WECHAT_APP_ID");
            order.setSpbill_create_ip(NetUtils.getIp(this));
            order.setAmount("1");
            order.setSid(member.getEoid());
            order.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            order.setTotal_fee(bean.getUnitprice());
            order.setBody(bean.getName());
            if (company != null) {
                order.setCid(company.getCid());
            }
            order.setSubject_id(bean.getGoodsid());

            // Only the request handle is kept; the payment result arrives through the callback
            // registered above.
            Cancelable payhandle = PayUtils.getInstance(PayMemberActivity.this).payByWx(order, v);
            requests.add(payhandle);
        } else {
            Toast.makeText(this, "未检测到微信，请先安装微信或者选择其他支付方式", Toast.LENGTH_LONG).show();
        }
    }


    // 支付成功
    private void onPaymentSuccess() {
        // A verified payment opens the paid membership, with its length taken from the selected
        // goods.
        openMembership(false);
    }
}
