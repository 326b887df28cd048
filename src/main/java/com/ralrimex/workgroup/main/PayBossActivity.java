/*
 * Shows a bottom-anchored sheet where the signed-in user buys one of three membership plans for
 * one or more stores and pays with Alipay or WeChat Pay. onCreate works out the target store ids
 * and buyCount from the intent extras or PersonInfoManager, wires the plan tiles and pay buttons,
 * and starts loadGoods, whose callback fills goodsMap and calls refreshPrices to show unit price
 * times buyCount. A pay button looks up the goods for selectedGoodsId, builds an order carrying
 * storeSid and the total, and hands it to PayUtils; a result the server confirms leads to
 * onPaySuccess, which updates the free-member count, reloads personal data and may show a dialog
 * before the exit animation finishes the activity. Each network call's Cancelable is kept so
 * onDestroy can cancel it.
 */
package com.ralrimex.workgroup.main;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.baselibrary.util.ViewUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.beans.UserShareNums;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.manager.InitDataUtil;
import com.ralrimex.wq.message.R;
import com.ralrimex.wq.message.wxapi.WXPayEntryActivity;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PayBossActivity extends Activity {
    /**
     * Set to the window's decor view in onCreate; both animations move and fade this view, and the
     * price views are looked up through it.
     */
    private View rootView;
    private RelativeLayout vipLayout1;
    private RelativeLayout vipLayout2;
    private RelativeLayout vipLayout3;
    private TextView alipayView;
    private TextView wechatView;
    private CompanyBean company;
    /**
     * Holds either one store id or a comma-joined list such as "A,B,C"; it is sent with every
     * order and matched against store ids again in onPaySuccess.
     */
    private String storeSid;
    /**
     * The three plan ids are requested together in loadGoods and are the keys of goodsMap and the
     * values selectedGoodsId can take.
     */
    private String goodsIdVip1 = "200609132948524";
    private String goodsIdVip2 = "200609132974582";
    private String goodsIdVip3 = "200609132998654";
    /**
     * Appended to the title and to each store name in the success message; onCreate switches it
     * when the user is a common member.
     */
    private String storeLabel = "门店";
    /**
     * Read from the intent; when false, onPaySuccess skips the dialog and exits at once.
     */
    private boolean showAddMemberDialog = true;
    /**
     * Reused by playEnterAnimation and replaced by playExitAnimation, so a running enter animation
     * can be cancelled before the exit one starts.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Guards playExitAnimation so only its first call starts an animation; the close button, back
     * key, both dialog buttons and the dialog's dismiss and cancel listeners all call it, and a
     * dialog button followed by its dismiss would otherwise start it twice.
     */
    private boolean exiting = false;
    /**
     * Number of stores being paid for; it multiplies every shown price, the order total and the
     * free-member bonus. It stays 1 for a single sid and drops to 0 when the company branch of
     * onCreate finds no unpaid store.
     */
    private int buyCount = 1;
    /**
     * Defaults to the second plan, matching the highlight onCreate sets before any tile is tapped.
     */
    private String selectedGoodsId = goodsIdVip2;
    /**
     * Empty until loadGoods succeeds; a pay button pressed earlier gets null here and shows the
     * goods error toast.
     */
    private HashMap<String, GoodsBean> goodsMap = new HashMap<String, GoodsBean>();
    /**
     * Collects the handles of requests started here so onDestroy can cancel any still pending.
     */
    private List<org.xutils.common.Callback.Cancelable> cancelables = new ArrayList<org.xutils.common.Callback.Cancelable>();

    /**
     * Slides the sheet up from its measured height to 0 while fading it in over 300 ms; it relies
     * on being posted after layout so the measured height is not 0.
     */
    private void playEnterAnimation() {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rootView, "translationY", rootView.getMeasuredHeight(), 0).setDuration(300),
                ObjectAnimator.ofFloat(rootView, "alpha", 0, 1).setDuration(300)
        );
        animatorSet.start();
    }

    /**
     * Mirrors the enter animation and calls finish only when the slide-out ends, so the activity
     * closes after the sheet has left the screen.
     */
    private void playExitAnimation() {
        if (exiting) {
            return;
        }
        exiting = true;
        // Stops a still-running enter animation and builds a new set, because calling playTogether
        // on the old set would add the exit animators next to the enter ones.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(rootView, "translationY", 0, rootView.getMeasuredHeight()).setDuration(300),
                ObjectAnimator.ofFloat(rootView, "alpha", 1, 0).setDuration(300)
        );
        animatorSet.start();
        // Added after start, yet still in time because onAnimationEnd fires only when the 300 ms
        // run completes.
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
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
     * The store ids must be settled before the layout, since the title text and all later prices
     * depend on buyCount.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // May be null; both order builders then leave cid unset.
        company = PersonInfoManager.getInstance().getCompanyBean();
        storeSid = getIntent().getStringExtra("sid");
        if (PersonInfoManager.getInstance().isCommon()) {
            storeLabel = "分支机构";
        }
        showAddMemberDialog = getIntent().getBooleanExtra("isshowaddmemberdialog", true);
        // When this list is present it takes priority over the sid extra, which is then
        // overwritten.
        List<StoreBean> storeBeanList = (List<StoreBean>) getIntent().getSerializableExtra("store_list_bean");

        //未传sid且未传门店列表时，使用当前门店或已选分支的sid
        if (TextUtils.isEmpty(storeSid) && storeBeanList == null) {
            // Falls back to the current store, and only without one to the branch id saved in
            // preferences.
            if (PersonInfoManager.getInstance().getStoreBean() != null) {
                storeSid = PersonInfoManager.getInstance().getStoreBean().getSid();
            } else {
                storeSid = SystemPreferences.getString("selectBranchSid");
            }
        } else if (storeBeanList != null) {
            String allstoresid = "";
            for (int i = 0; i < storeBeanList.size(); i++) {
                if (i == 0) {
                    allstoresid = allstoresid + storeBeanList.get(i).getSid();
                } else {
                    allstoresid = allstoresid + "," + storeBeanList.get(i).getSid();
                }
            }
            //选择了多个门店
            buyCount = storeBeanList.size();
            storeSid = allstoresid;
        }

        // A sid equal to the company id stands for the whole company and is replaced by the unpaid
        // stores only.
        if (storeSid.equals(PersonInfoManager.getInstance().getCompanyBean().getCid())) {
            //sid为公司cid时，只购买尚未开通的门店

            List<StoreBean> allStoreBeane = PersonInfoManager.getInstance().getStoreBeans();
            // If no store list is held, storeSid stays the company id and buyCount keeps its
            // earlier value.
            if (allStoreBeane != null) {
                String allstoresid = "";
                for (int i = 0; i < allStoreBeane.size(); i++) {
                    // Picks stores whose ispayed flag is set and not "1"; for flags "1", "0" and
                    // "" only the second store is picked, since an empty flag is skipped too.
                    if (!TextUtils.isEmpty(allStoreBeane.get(i).getIspayed()) && !allStoreBeane.get(i).getIspayed().equals("1")) {
                        if (allstoresid.equals("")) {
                            allstoresid = allstoresid + allStoreBeane.get(i).getSid();
                        } else {
                            allstoresid = allstoresid + "," + allStoreBeane.get(i).getSid();
                        }
                    }
                }

                // Splitting the joined ids counts the picked stores; an empty string is checked
                // first, giving 0 stores instead of 1.
                buyCount = allstoresid.equals("") ? 0 : allstoresid.split(",").length;
                storeSid = allstoresid;
            }
        }
        // The layout must be set before any findViewById below.
        setContentView(R.layout.pc_buy_vip_layout);

        rootView = getWindow().getDecorView();
        TextView titleView = (TextView) findViewById(com.zenralia.phone.R.id.title);
        // For three stores and the default label this reads "开通3个门店会员".
        titleView.setText("开通" + buyCount + "个" + storeLabel + "会员");

        ImageView closeView = (ImageView) findViewById(R.id.close);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playExitAnimation();
            }
        });

        alipayView = (TextView) findViewById(R.id.alipay);
        wechatView = (TextView) findViewById(R.id.wechat_pay);

        vipLayout1 = (RelativeLayout) findViewById(R.id.vip_layout1);
        vipLayout2 = (RelativeLayout) findViewById(R.id.vip_layout2);
        vipLayout3 = (RelativeLayout) findViewById(R.id.vip_layout3);

        // Each tile handler stores its plan id, gives its own tile the selected background and the
        // other two the plain one, and resets both pay button labels.
        vipLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGoodsId = goodsIdVip1;
                vipLayout1.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg4));
                vipLayout2.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                vipLayout3.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                alipayView.setText("支付宝支付");
                wechatView.setText("微信支付");
            }
        });

        vipLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGoodsId = goodsIdVip2;
                vipLayout1.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                vipLayout2.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg4));
                vipLayout3.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                alipayView.setText("支付宝支付");
                wechatView.setText("微信支付");
            }
        });

        vipLayout3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedGoodsId = goodsIdVip3;
                vipLayout1.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                vipLayout2.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
                vipLayout3.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg4));
                alipayView.setText("支付宝支付");
                wechatView.setText("微信支付");
            }
        });

        // Applies the same state a tap on the second tile would, so the highlight matches the
        // default selectedGoodsId.
        selectedGoodsId = goodsIdVip2;
        vipLayout1.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));
        vipLayout2.setBackground(ResourceUtil.getDrawableById(R.drawable.audiomode_shape_bg4));
        vipLayout3.setBackground(ResourceUtil.getDrawableById(com.zenralia.phone.R.drawable.audiomode_shape_bg5));

        // The goods are looked up at tap time, so a plan chosen after loading finished is the one
        // paid for.
        alipayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsBean goodsBean = goodsMap.get(selectedGoodsId);
                payByAlipay(goodsBean, v);
            }
        });

        wechatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsBean goodsBean = goodsMap.get(selectedGoodsId);
                payByWechat(goodsBean, v);
            }
        });

        // The original-price views are drawn struck through; setFlags replaces the whole flag set,
        // so the anti-alias flag is passed again with the strike-through flag.
        TextView yuanjiaView1 = (TextView) rootView.findViewById(R.id.yuanjia_view1);
        TextView yuanjiaView2 = (TextView) rootView.findViewById(R.id.yuanjia_view2);
        TextView yuanjiaView3 = (TextView) rootView.findViewById(R.id.yuanjia_view3);
        yuanjiaView1.getPaint().setAntiAlias(true);//抗锯齿
        yuanjiaView1.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjiaView2.getPaint().setAntiAlias(true);//抗锯齿
        yuanjiaView2.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
        yuanjiaView3.getPaint().setAntiAlias(true);//抗锯齿
        yuanjiaView3.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);

        // Loading is asynchronous; prices appear only once its callback runs refreshPrices.
        loadGoods();

        // Full width, content height and bottom gravity make the window sit as a sheet along the
        // bottom edge; the decor padding is cleared so it reaches both sides.
        Window window = this.getWindow();
        // 去除padding
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);

        // Posting defers the animation until after the first layout pass, when getMeasuredHeight
        // gives the real sheet height for the start offset.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation();
            }
        });
    }

    /**
     * Sends one request for all three plans as a comma-joined id list; returned goods are sorted
     * into goodsMap by id and any other id is ignored.
     */
    private void loadGoods() {
        String requestIds = goodsIdVip1 + "," + goodsIdVip2 + "," + goodsIdVip3;
        org.xutils.common.Callback.Cancelable cancelable = LogicHttpImpl.create(this).selectGoods(null, null, requestIds, true, new IInterFace.ISelectGoodsLisenter() {
            @Override
            public void getResult(List<GoodsBean> goodsBeanList) {
                // A null or empty result leaves goodsMap empty and shows the network error toast,
                // so both pay buttons then report bad goods data.
                if (goodsBeanList != null && goodsBeanList.size() > 0) {
                    for (GoodsBean goodsBean : goodsBeanList) {
                        if (goodsBean.getGoodsid().equals(goodsIdVip1)) {
                            goodsMap.put(goodsIdVip1, goodsBean);
                        } else if (goodsBean.getGoodsid().equals(goodsIdVip2)) {
                            goodsMap.put(goodsIdVip2, goodsBean);
                        } else if (goodsBean.getGoodsid().equals(goodsIdVip3)) {
                            goodsMap.put(goodsIdVip3, goodsBean);
                        }
                    }

                    refreshPrices();
                } else {
                    ToastUtils.showLengthShort(PayBossActivity.this, ResourceUtil.getStringById(com.zenralia.phone.R.string.http_exception));
                }
            }
        });
        // Stored so onDestroy can cancel the request if the sheet closes first.
        cancelables.add(cancelable);
    }

    /**
     * Each shown price is the plan's unit price times buyCount in BigDecimal, keeping the price's
     * scale: "99.00" for 3 stores shows "297.00". A plan missing from goodsMap keeps the text its
     * view already had.
     */
    private void refreshPrices() {
        TextView priceView1 = (TextView) rootView.findViewById(R.id.price1);
        TextView priceView2 = (TextView) rootView.findViewById(R.id.price2);
        TextView priceView3 = (TextView) rootView.findViewById(R.id.price3);

        String unitprice1 = goodsMap.get(goodsIdVip1) == null ? null : goodsMap.get(goodsIdVip1).getUnitprice();
        // The unit price must be a plain decimal string, since the BigDecimal constructor throws
        // NumberFormatException otherwise.
        BigDecimal goodBigDecimal1 = unitprice1 == null ? null : new BigDecimal(unitprice1);
        String unitprice2 = goodsMap.get(goodsIdVip2) == null ? null : goodsMap.get(goodsIdVip2).getUnitprice();
        BigDecimal goodBigDecimal2 = unitprice2 == null ? null : new BigDecimal(unitprice2);
        String unitprice3 = goodsMap.get(goodsIdVip3) == null ? null : goodsMap.get(goodsIdVip3).getUnitprice();
        BigDecimal goodBigDecimal3 = unitprice3 == null ? null : new BigDecimal(unitprice3);
        BigDecimal selectedBigDecimal = new BigDecimal(buyCount);

        if (goodBigDecimal1 != null)
            priceView1.setText(goodBigDecimal1.multiply(selectedBigDecimal).toString());
        if (goodBigDecimal2 != null)
            priceView2.setText(goodBigDecimal2.multiply(selectedBigDecimal).toString());
        if (goodBigDecimal3 != null)
            priceView3.setText(goodBigDecimal3.multiply(selectedBigDecimal).toString());

        alipayView.setText("支付宝支付");
        wechatView.setText("微信支付");
    }

    /**
     * Checks that the Alipay app is installed, builds the order from the current user, company,
     * stores and selected goods, and hands it to PayUtils together with handler, which reads what
     * 11 as the Alipay result.
     */
    private void payByAlipay(GoodsBean goodsBean, View v) {
        boolean isAlipayAvilible = ApkUtils.isAlipayAvilible(this);
        if (isAlipayAvilible) {
            AlipayOrder alipayOrder = new AlipayOrder();
            alipayOrder.setAmount("1");
            // Both the user id and the user name fields are filled with the user name.
            alipayOrder.setUserid(MainApplication.getInstance().getCurrentUser().getUsername());
            alipayOrder.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            if (company != null) {
                alipayOrder.setCid(company.getCid());
            }
            alipayOrder.setSid(storeSid);
            // Checked only after the order is partly filled; returning here drops that order
            // before anything is sent.
            if (goodsBean == null || TextUtils.isEmpty(goodsBean.getUnitprice())) {
                Toast.makeText(this, "商品信息错误", Toast.LENGTH_LONG).show();
                return;
            } else {
                // The total is unit price times buyCount, turned into a float and then a string:
                // "19.9" for 2 stores gives 39.8 and the string "39.8".
                alipayOrder.setTotal_fee(new BigDecimal(goodsBean.getUnitprice()).multiply(new BigDecimal(buyCount)).floatValue() + "");
            }
            alipayOrder.setSubject(goodsBean.getName());
            alipayOrder.setSubject_id(goodsBean.getGoodsid());
            // The request handle is kept for cancellation; the payment outcome comes back through
            // handler, not through this return value.
            org.xutils.common.Callback.Cancelable cancelable = PayUtils.getInstance(this).payByApay(alipayOrder, v, handler);
            cancelables.add(cancelable);

        } else {
            Toast.makeText(PayBossActivity.this, "未检测到支付宝钱包，请先安装支付宝钱包或者选择其他支付方式", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Built as a field while the activity is constructed on the main thread, so it uses the main
     * looper and handleMessage can show toasts directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 支付宝支付结果
                case 11: {
                    String result = (String) msg.obj;
                    // Status "9000" or "8000" leads to a server check of the order number kept by
                    // PayManager; "6001" is shown as a cancelled payment and any other status as a
                    // failure.
                    AliPayResult payResult = new AliPayResult(result);
                    String resultInfo = payResult.getResultStatus();
                    if (TextUtils.equals(resultInfo, "9000") || TextUtils.equals(resultInfo, "8000")) {
                        // 向服务端确认支付结果
                        AppPayLogic.getInstance(PayBossActivity.this).getAlipayPayResult(PayManager.getInstance().getAlipayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean success) {
                                // Only a confirmed payment continues to onPaySuccess; a failed
                                // check just shows a toast and the sheet stays open.
                                if (success) {
                                    Toast.makeText(PayBossActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    onPaySuccess();
                                } else {
                                    Toast.makeText(PayBossActivity.this, "支付失败，请联系相关客服人员。", Toast.LENGTH_SHORT).show();
                                }
                                // Any listener registered on PayManager hears the outcome in both
                                // cases.
                                if (PayManager.getInstance().getPayResultListener() != null)
                                    PayManager.getInstance().getPayResultListener().getResult(success);
                            }
                        });

                    } else {
                        String payStatusStr = "";
                        if (TextUtils.equals(resultInfo, "6001")) {
                            payStatusStr = "取消支付";
                        } else {
                            payStatusStr = "支付失败";
                        }
                        Toast.makeText(PayBossActivity.this, payStatusStr, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Back plays the slide-out instead of finishing at once; the exiting flag makes repeated
     * presses do nothing.
     */
    @Override
    public void onBackPressed() {
        playExitAnimation();
    }

    /**
     * Cancels every stored request that is still pending before the activity is torn down; null
     * handles are skipped.
     */
    @Override
    protected void onDestroy() {
        for (org.xutils.common.Callback.Cancelable cancelable : cancelables) {
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Checks that WeChat is installed and that the selected goods carry a unit price, registers
     * the result callback on WXPayEntryActivity, then builds the order and hands it to PayUtils.
     */
    private void payByWechat(GoodsBean goodsBean, View view) {
        boolean isWechatAvilible = ApkUtils.isWeixinAvilible(this);
        if (isWechatAvilible) {
            if (goodsBean == null || TextUtils.isEmpty(goodsBean.getUnitprice())) {
                Toast.makeText(this, "商品信息错误", Toast.LENGTH_LONG).show();
                return;
            }
            // Registered before the order is sent because the WeChat result arrives in
            // WXPayEntryActivity, which calls this back; an unsuccessful result does nothing here.
            WXPayEntryActivity.setPayResultCallback(new WXPayEntryActivity.WeixinPayResultLisenter() {
                @Override
                public void getResult(boolean success) {
                    if (success) {
                        // Confirms the order number kept by PayManager with the server; only a
                        // confirmed payment reaches onPaySuccess.
                        org.xutils.common.Callback.Cancelable cancelable = AppPayLogic.getInstance(PayBossActivity.this).getWechatPayResult(PayManager.getInstance().getWeChatPayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean success) {
                                if (success) {
                                    Toast.makeText(PayBossActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    onPaySuccess();
                                } else {
                                    Toast.makeText(PayBossActivity.this, "支付失败，请联系相关客服人员。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        cancelables.add(cancelable);
                    }
                }
            });
            WechatPayOrder wechatPayOrder = new WechatPayOrder();
            wechatPayOrder.setAppid("YOUR_WECHAT_APP_ID");
            // Sends the device's current IP address with the order.
            wechatPayOrder.setSpbill_create_ip(NetUtils.getIp(this));
            wechatPayOrder.setAmount("1");
            wechatPayOrder.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            // Same total rule as the Alipay order: unit price times buyCount, as a float turned
            // into a string.
            wechatPayOrder.setTotal_fee(new BigDecimal(goodsBean.getUnitprice()).multiply(new BigDecimal(buyCount)).floatValue() + "");
            wechatPayOrder.setBody(goodsBean.getName());
            wechatPayOrder.setSid(storeSid);
            if (company != null) {
                wechatPayOrder.setCid(company.getCid());
            }
            wechatPayOrder.setSubject_id(goodsBean.getGoodsid());
            // No handler is passed here; the outcome reaches the callback registered above.
            org.xutils.common.Callback.Cancelable cancelable = PayUtils.getInstance(PayBossActivity.this).payByWx(wechatPayOrder, view);
            cancelables.add(cancelable);
        } else {
            Toast.makeText(PayBossActivity.this, "未检测到微信，请先安装微信或者选择其他支付方式", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs on the UI thread because it is called from payment callbacks and shows toasts and a
     * dialog. It raises the free-member count, saves it, reloads personal data, then either shows
     * the congratulation dialog or exits.
     */
    private void onPaySuccess() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //每开通一个门店，增加3个免费员工开通数
                UserShareNums userShareNums = new UserShareNums();
                userShareNums.setUsername(PersonInfoManager.getInstance().getMemberBean().getUsername());
                // Each store bought adds 3 free member slots: buyCount 2 gives 6, plus the count
                // the bean already holds if one is set.
                int buyFreeNums = buyCount * 3;
                String oldNumret = userShareNums.getFreemembernum();
                if (!TextUtils.isEmpty(oldNumret)) {
                    buyFreeNums += Integer.valueOf(oldNumret);
                }
                String newNum = String.valueOf(buyFreeNums);
                userShareNums.setFreemembernum(newNum);
                // Personal data is reloaded only after the server accepts the new count, and
                // everything after that waits for the reload to succeed.
                org.xutils.common.Callback.Cancelable cancelable = LogicHttpImpl.create(PayBossActivity.this).updateUserShareNums(userShareNums, true, new IInterFace.IExcuteResultLisenter() {
                    @Override
                    public void getResult(boolean excuteResult) {
                        if (excuteResult) {
                            InitDataUtil.getInstance().initPersonInfo(PersonInfoManager.getInstance().getCompanyBean(), PersonInfoManager.getInstance().getUserBean(), true, false, new IInterFace.IOkOrFailureLisenter() {
                                @Override
                                public void getResult(boolean success) {
                                    if (success) {
                                        EventBus.getDefault().post(new EventBusBean(250));
                                        MemberBean memberBean = PersonInfoManager.getInstance().getMemberBean();
                                        // Only members whose rid is "1" or "2" can get the dialog;
                                        // anyone else goes straight to the exit animation.
                                        if (memberBean.getRid().equals("1") || memberBean.getRid().equals("2")) {
                                            String companyName = "";
                                            if (memberBean.getRid().equals("1")) {
                                                // With one store, its name comes from the store
                                                // whose id equals storeSid; without a store list,
                                                // the current store's name is used.
                                                if (buyCount == 1) {
                                                    List<StoreBean> allStoreBeans = PersonInfoManager.getInstance().getStoreBeans();
                                                    if (allStoreBeans != null) {
                                                        for (StoreBean storeBean : allStoreBeans) {
                                                            if (storeBean.getSid().equals(storeSid)) {
                                                                companyName = storeBean.getName() + storeLabel;
                                                                break;
                                                            }
                                                        }
                                                    } else {
                                                        companyName = PersonInfoManager.getInstance().getStoreBean().getName() + storeLabel;
                                                    }
                                                } else {
                                                    List<StoreBean> allStoreBeans = PersonInfoManager.getInstance().getStoreBeans();
                                                    if (allStoreBeans != null) {
                                                        for (StoreBean storeBean : allStoreBeans) {
                                                            // Both sides are wrapped in commas so only whole ids
                                                            // match: id "1" is looked for as ",1," inside
                                                            // ",5,12," and is not found. Matching names are
                                                            // joined with no separator, each followed by
                                                            // storeLabel.
                                                            if (("," + storeSid + ",").contains("," + storeBean.getSid() + ","))
                                                                companyName = companyName + storeBean.getName() + storeLabel;
                                                        }
                                                    }
                                                }
                                            } else {
                                                // A rid of "2" always uses the current store's name.
                                                companyName = PersonInfoManager.getInstance().getStoreBean().getName() + storeLabel;
                                            }
                                            if (showAddMemberDialog) {
                                                String message = "";
                                                // Only the second plan's message mentions the three
                                                // free member accounts.
                                                if (selectedGoodsId.equals(goodsIdVip2)) {
                                                    message = "恭喜老板成功开通了「" + companyName + "」的会员账号啦~\n平台送您3个免费员工账号，您可帮3个员工开通喔~";
                                                } else {
                                                    message = "恭喜老板成功开通了「" + companyName + "」的会员账号啦~";
                                                }
                                                // Each bottom button posts its own event code on
                                                // EventBus and then closes the sheet.
                                                Dialog dialog = ViewUtil.showHintDialog(PayBossActivity.this, message,
                                                        "先添加员工", "愉快试试", com.zenralia.phone.R.color.xxtx_header_color, 0, null, null,
                                                        new ViewUtil.onBottomBtnClickLisenter() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                EventBus.getDefault().post(new EventBusBean(503));
                                                                playExitAnimation();
                                                            }
                                                        },
                                                        new ViewUtil.onBottomBtnClickLisenter() {
                                                            @Override
                                                            public void onClick(View view) {
                                                                EventBus.getDefault().post(new EventBusBean(502));
                                                                playExitAnimation();
                                                            }
                                                        },
                                                        null);
                                                // Dismissing or cancelling the dialog also closes
                                                // the sheet; when a button has already started the
                                                // exit, the exiting flag turns these later calls
                                                // into no-ops.
                                                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        playExitAnimation();
                                                    }
                                                });
                                                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialog) {
                                                        playExitAnimation();
                                                    }
                                                });
                                            } else {
                                                playExitAnimation();
                                            }
                                        } else {
                                            playExitAnimation();
                                        }
                                    } else {
                                        //刷新个人信息失败
                                        Toast.makeText(PayBossActivity.this, "遇到一些问题，请退出后重试", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else {
                            // Failing to save the new free-member count shows a toast and leaves
                            // the sheet open.
                            Toast.makeText(PayBossActivity.this, "失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                // The update request is kept so onDestroy can cancel it while it is still pending.
                cancelables.add(cancelable);
            }
        });
    }
}
