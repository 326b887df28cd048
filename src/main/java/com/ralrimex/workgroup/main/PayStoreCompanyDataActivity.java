/*
 * Shows a bottom-docked payment window for a store's company data, priced by that data's level
 * code (`ge`). On create it reads the member, store and company data from the intent. It fetches
 * four goods by id, then the store's existing company-data records, sums what those already cover
 * and shows the remaining price. Either pay button builds an order from the chosen goods and hands
 * it to PayUtils. Alipay results arrive through paymentHandler and WeChat results through a static
 * WXPayEntryActivity callback; both are confirmed with AppPayLogic before onPaySuccess updates the
 * store and posts event 504, and onDestroy cancels every request kept in `requests`.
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
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;
import com.ralrimex.workgroup.beans.EventBusBean;
import com.ralrimex.workgroup.httplogic.IInterFace;
import com.ralrimex.workgroup.httplogic.LogicHttpImpl;
import com.ralrimex.workgroup.tuoke.beans.StoreCompanyData;
import com.ralrimex.wq.message.R;
import com.ralrimex.wq.message.wxapi.WXPayEntryActivity;

import org.xutils.common.Callback.Cancelable;

import de.greenrobot.event.EventBus;

import debug.MainApplication;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支付店铺公司资料授权使用费
 */
public class PayStoreCompanyDataActivity extends Activity {

    /**
     * Window decor view; it is the target of both slide animations, and its measured height is the
     * slide distance.
     */
    private View decorView;
    /**
     * Record being paid for, read from the "storecompanydata" extra; its `ge` value picks the
     * goods and the price branch, and its allowuseday is set after payment.
     */
    private StoreCompanyData companyData;
    private TextView originalPriceView;
    private TextView paidView;
    private TextView alipayButton;
    private TextView wechatButton;
    private TextView titleView;
    private TextView descView;
    private TextView priceView;
    /**
     * Taken from the "member_bean" extra, or from PersonInfoManager when absent; its eoid becomes
     * the sid of both order types.
     */
    private MemberBean member;

    private StoreBean store;
    /**
     * Set only inside the goods response, so the pay buttons, updatePriceInfo and onPaySuccess all
     * rely on that response having arrived.
     */
    private GoodsBean goods;
    private CompanyBean company;
    /**
     * Amount written into the Alipay total_fee; it stays 0 until updatePriceInfo has run.
     */
    private float payAmount;
    /**
     * True when the computed paid amount included the member-rebate goods; onPaySuccess then
     * updates the store before the company data.
     */
    private boolean vipRebate;

    /**
     * Cancelable of each request started here that returns one; onDestroy cancels them all.
     */
    private List<Cancelable> requests = new ArrayList<>();

    /**
     * Shared by slideIn and slideOutAndFinish; the latter cancels it and replaces it, so a
     * slide-in still running is cut off.
     */
    private AnimatorSet animatorSet = new AnimatorSet();


    /**
     * Fetched in one selectGoods call. The first three ids are picked by `ge` values "0", "1" and
     * anything else; the fourth is the item added for the member rebate.
     */
    private String goodsIds = "200609134745824,200609134768548,200609134669854,200609132974582";

    //支付应答
    private Handler paymentHandler = new Handler() {
        // Only what 11 is handled, with the raw Alipay result string in obj; any other message is
        // ignored.
        public void handleMessage(Message msg) {
            String resulttxt;
            switch (msg.what) {
                case 11: {
                    resulttxt = (String) msg.obj;

                    AliPayResult aliPayResult = new AliPayResult(resulttxt);
                    String resultStatus = aliPayResult.getResultStatus();
                    // Both 9000 and 8000 lead to a server query by the out_trade_no of
                    // PayManager's latest Alipay return, so success is decided by
                    // getAlipayPayResult rather than by the client status.
                    if (TextUtils.equals(resultStatus, "9000") || TextUtils.equals(resultStatus, "8000")) {
                        // 以订单号查询订单支付状态
                        AppPayLogic.getInstance(PayStoreCompanyDataActivity.this).getAlipayPayResult(PayManager.getInstance().getAlipayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    Toast.makeText(PayStoreCompanyDataActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    onPaySuccess();
                                } else {
                                    Toast.makeText(PayStoreCompanyDataActivity.this, "支付失败，请联系相关客服人员。", Toast.LENGTH_SHORT).show();
                                }

                                // The server result is also forwarded to PayManager's global
                                // listener when one is set; the WeChat path does not do this.
                                if (PayManager.getInstance().getPayResultListener() != null)
                                    PayManager.getInstance().getPayResultListener().getResult(isSuccess);

                            }
                        });
                    } else {
                        // 6001 is reported as a cancellation; every other status shows a plain
                        // failure toast and queries nothing.
                        if (TextUtils.equals(resultStatus, "6001")) {
                            resulttxt = "取消支付";
                        } else {
                            resulttxt = "支付失败";
                        }
                        Toast.makeText(PayStoreCompanyDataActivity.this, resulttxt, Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Plays a 300 ms rise from the measured height to 0 together with a fade-in. It is posted from
     * onCreate so the height is read after the window has been laid out rather than as 0.
     */
    private void slideIn() {
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(decorView, "translationY", decorView.getMeasuredHeight(), 0).setDuration(300),
                ObjectAnimator.ofFloat(decorView, "alpha", 0, 1).setDuration(300)
        );
        animatorSet.start();
    }

    /**
     * Reverses slideIn over 300 ms and calls finish in onAnimationEnd, so the activity closes only
     * after the window has slid out.
     */
    private void slideOutAndFinish() {
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(decorView, "translationY", 0, decorView.getMeasuredHeight()).setDuration(300),
                ObjectAnimator.ofFloat(decorView, "alpha", 1, 0).setDuration(300)
        );
        animatorSet.start();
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
     * Runs in this order: resolve the beans, bind the views and clicks, start the async price
     * load, then dock the window at the bottom and post the slide-in.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        company = PersonInfoManager.getInstance().getCompanyBean();
        Intent intent = getIntent();
        // Both extras are Serializable beans; store has no fallback and is used in the
        // company-data query, so callers must supply it.
        member = (MemberBean) intent.getSerializableExtra("member_bean");
        store = (StoreBean) intent.getSerializableExtra("store_bean");
        if (member == null)
            member = PersonInfoManager.getInstance().getMemberBean();
        setContentView(R.layout.pc_buy_storecompandata_layout);
        decorView = getWindow().getDecorView();
        originalPriceView = findViewById(R.id.yuanjia_view);
        paidView = findViewById(R.id.yizhifu_view);
        alipayButton = findViewById(R.id.alipay);
        wechatButton = findViewById(R.id.wechat_pay);
        titleView = findViewById(R.id.title_view);
        descView = findViewById(R.id.des_view);
        priceView = findViewById(R.id.price_view);
        ImageView closeBtn = findViewById(R.id.close);

        // Must be present: loadGoodsAndPrices, updatePriceInfo and onPaySuccess all read its `ge`
        // or set fields on it without a null check.
        companyData = (StoreCompanyData) intent.getSerializableExtra("storecompanydata");
        String title = intent.getStringExtra("title");
        titleView.setText(title);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                slideOutAndFinish();
            }
        });

        alipayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current `goods`, which is still null until loadGoodsAndPrices has
                // returned.
                payWithAlipay(goods, v);
            }
        });
        wechatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                payWithWechat(goods, v);
            }
        });
        loadGoodsAndPrices();

        //在activity显示前调用
        Window win = this.getWindow();
        // Clearing the decor padding and using MATCH_PARENT width, WRAP_CONTENT height and BOTTOM
        // gravity makes the window a full-width sheet at the bottom of the screen.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);

        decorView.post(new Runnable() {
            @Override
            public void run() {
                slideIn();
            }
        });
    }

    /**
     * Chains two requests: the goods list first, then the store's company-data list, and only then
     * updatePriceInfo. A null or empty goods list shows an http-exception toast and leaves the
     * price unset.
     */
    private void loadGoodsAndPrices() {
        Cancelable cancelable = LogicHttpImpl.create(this).selectGoods(null, null, goodsIds, true, new IInterFace.ISelectGoodsLisenter() {
            @Override
            public void getResult(final List<GoodsBean> goodsBeans) {
                if (goodsBeans != null && goodsBeans.size() > 0) {
                    // Goods are indexed by goodsid so each price can be looked up by id; if an id
                    // repeats, the last entry wins.
                    final Map<String, GoodsBean> goodsBeanMap = new HashMap<String, GoodsBean>();
                    for (GoodsBean goodsBean : goodsBeans) {
                        goodsBeanMap.put(goodsBean.getGoodsid(), goodsBean);
                    }

                    // "0" selects the first id and "1" the second; any other value, including an
                    // unexpected one, falls to the third.
                    if (companyData.getGe().equals("0")) {  // 全国版
                        goods = goodsBeanMap.get("200609134745824");
                    } else if (companyData.getGe().equals("1")) {  // 省级版
                        goods = goodsBeanMap.get("200609134768548");
                    } else {
                        goods = goodsBeanMap.get("200609134669854");
                    }

                    // Loads every company-data record of this store by sid; a null result is
                    // treated as an empty list, so the price falls back to the full goods price.
                    Cancelable cancelable = LogicHttpImpl.create(PayStoreCompanyDataActivity.this).getStoreCompanyData(store.getSid(), null, null, null, true, new IInterFace.IGetStoreCompanyDataLisenter() {
                        @Override
                        public void getResult(List<StoreCompanyData> storeCompanyDataList) {
                            if (storeCompanyDataList == null)
                                storeCompanyDataList = new ArrayList<StoreCompanyData>();
                            boolean isVipRebate = false;
                            int provinceCount = 0;
                            int cityCount = 0;
                            BigDecimal payAmount = BigDecimal.ZERO;
                            // 全国版
                            if (companyData.getGe().equals("0")) {
                                // Collects the prcode of each `ge` "1" record, each followed by a
                                // comma, so city records in an already-counted province can be
                                // skipped.
                                String prCodes = "";
                                for (StoreCompanyData storeCompanyData : storeCompanyDataList) {
                                    // Each `ge` "1" record adds the second goods' unit price.
                                    // Example: one "1" record with prcode A plus "2" records with
                                    // prcodes A and B gives provinceCount 1, cityCount 1, amount =
                                    // second price + third price.
                                    if (storeCompanyData.getGe().equals("1")) {
                                        GoodsBean localNationalProvinceVip = goodsBeanMap.get("200609134768548");
                                        payAmount = payAmount.add(new BigDecimal(localNationalProvinceVip.getUnitprice()));
                                        provinceCount++;
                                        prCodes += storeCompanyData.getPrcode() + ",";
                                    }
                                }

                                for (StoreCompanyData storeCompanyData : storeCompanyDataList) {
                                    if (storeCompanyData.getGe().equals("2")) {
                                        // This is a substring test on the joined prcode string,
                                        // not an exact match against each code.
                                        if (!prCodes.contains(storeCompanyData.getPrcode())) {
                                            GoodsBean cityVip = goodsBeanMap.get("200609134669854");
                                            payAmount = payAmount.add(new BigDecimal(cityVip.getUnitprice()));
                                            cityCount++;
                                        }
                                    }
                                }

                                // The rebate goods price is added only when ispayed is "1" and
                                // isviprebate is empty or "0"; the same rule repeats in all three
                                // branches.
                                if (!TextUtils.isEmpty(store.getIspayed())
                                        && store.getIspayed().equals("1")) {
                                    if (((TextUtils.isEmpty(store.getIsviprebate())) || (store.getIsviprebate().equals("0")))) {
                                        GoodsBean vipRebate = goodsBeanMap.get("200609132974582");
                                        payAmount = payAmount.add(new BigDecimal(vipRebate.getUnitprice()));
                                        isVipRebate = true;
                                    }
                                }
                            }
                            // 省级版
                            else if (companyData.getGe().equals("1")) {
                                for (StoreCompanyData storeCompanyData : storeCompanyDataList) {
                                    // At the provincial level only `ge` "2" records whose prcode
                                    // equals this record's prcode are counted.
                                    if (storeCompanyData.getGe().equals("2") && storeCompanyData.getPrcode().equals(companyData.getPrcode())) {
                                        GoodsBean cityVip = goodsBeanMap.get("200609134669854");
                                        payAmount = payAmount.add(new BigDecimal(cityVip.getUnitprice()));
                                        cityCount++;
                                    }
                                }

                                if (!TextUtils.isEmpty(store.getIspayed())
                                        && store.getIspayed().equals("1")) {
                                    if (((TextUtils.isEmpty(store.getIsviprebate())) || (store.getIsviprebate().equals("0")))) {
                                        GoodsBean vipRebate = goodsBeanMap.get("200609132974582");
                                        payAmount = payAmount.add(new BigDecimal(vipRebate.getUnitprice()));
                                        isVipRebate = true;
                                    }
                                }
                            }
                            // 地级市版
                            else {
                                // At the lowest level, earlier records add nothing; only the
                                // member-rebate item can make the paid amount positive.
                                if (!TextUtils.isEmpty(store.getIspayed())
                                        && store.getIspayed().equals("1")) {
                                    if (((TextUtils.isEmpty(store.getIsviprebate())) || (store.getIsviprebate().equals("0")))) {
                                        GoodsBean vipRebate = goodsBeanMap.get("200609132974582");
                                        payAmount = payAmount.add(new BigDecimal(vipRebate.getUnitprice()));
                                        isVipRebate = true;
                                    }
                                }
                            }

                            updatePriceInfo(provinceCount, cityCount, payAmount, isVipRebate);
                        }
                    });
                    requests.add(cancelable);
                } else
                    ToastUtils.showLengthShort(PayStoreCompanyDataActivity.this, ResourceUtil.getStringById(com.zenralia.phone.R.string.http_exception));
            }
        });
        requests.add(cancelable);
    }

    /**
     * With a positive paid amount it shows the original price and what is covered, and charges
     * unit price minus paid. Example: unit 1000, paid 500 + 200 shows 您已付¥700.0 and charges 300.0.
     * If the paid amount is 1200, the difference is -200 and the charge becomes 1. With nothing
     * paid, the full unit price is charged.
     */
    private void updatePriceInfo(int provinceCount, int cityCount, BigDecimal payAmount, boolean isVipRebate) {
        if (payAmount.signum() > 0) {
            originalPriceView.setVisibility(View.VISIBLE);
            paidView.setVisibility(View.VISIBLE);
            originalPriceView.setText("原价¥" + goods.getUnitprice());
            // Builds text such as "(1个省级,2个地市,会员账号)"; without the rebate the trailing comma is
            // removed, giving "(1个省级)".
            String descText = "(";
            if (provinceCount > 0)
                descText += provinceCount + "个省级" + ",";
            if (cityCount > 0)
                descText += cityCount + "个地市" + ",";
            if (isVipRebate)
                descText += "会员账号";
            if (descText.endsWith(","))
                descText = descText.substring(0, descText.length() - 1);
            descText += ")";
            paidView.setText("您已付¥" + payAmount.floatValue() + '\n' + descText);
            payAmount = new BigDecimal(goods.getUnitprice()).subtract(payAmount);
            // Any zero or negative difference is replaced by 1, so the charge is never below 1.
            this.payAmount = payAmount.signum() <= 0 ? 1 : payAmount.floatValue();
            priceView.setText(String.valueOf(this.payAmount));
            if (companyData.getGe().equals("0"))
                descView.setText("全国版补差价");
            else if (companyData.getGe().equals("1"))
                descView.setText("省级版补差价");
            else
                descView.setText("地市版补差价");
        } else {
            originalPriceView.setVisibility(View.GONE);
            paidView.setVisibility(View.GONE);
            // Parses the goods unit price string as a float; a value that is not numeric throws
            // here.
            this.payAmount = Float.valueOf(goods.getUnitprice());
            priceView.setText(String.valueOf(this.payAmount));
            if (companyData.getGe().equals("0"))
                descView.setText("全国版");
            else if (companyData.getGe().equals("1"))
                descView.setText("省级版");
            else
                descView.setText("地市版");
        }
        alipayButton.setText("支付宝支付");
        wechatButton.setText("微信支付");

        // Kept for onPaySuccess, which must know whether to mark the store as rebated.
        this.vipRebate = isVipRebate;
    }

    /**
     * 支付宝支付
     */
    private void payWithAlipay(GoodsBean goodsBean, View view) {
        // Builds an order only when the Alipay wallet is installed; otherwise it shows a long
        // toast. userid and username are both the current user's username, and cid is set only
        // when a company bean exists. PayUtils receives paymentHandler so the payment result comes
        // back as message 11.
        if (ApkUtils.isAlipayAvilible(this)) {

            AlipayOrder alipayOrder = new AlipayOrder();
            alipayOrder.setAmount("1");
            alipayOrder.setUserid(MainApplication.getInstance().getCurrentUser().getUsername());
            alipayOrder.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            if (company != null)
                alipayOrder.setCid(company.getCid());
            alipayOrder.setSid(member.getEoid());
            alipayOrder.setTotal_fee(String.valueOf(payAmount));
            alipayOrder.setSubject(goodsBean.getName());
            alipayOrder.setSubject_id(goodsBean.getGoodsid());
            Cancelable cancelable = PayUtils.getInstance(this).payByApay(alipayOrder, view, paymentHandler);
            requests.add(cancelable);
        } else
            Toast.makeText(this, "未检测到支付宝钱包，请先安装支付宝钱包或者选择其他支付方式", Toast.LENGTH_LONG).show();
    }

    /**
     * 微信支付
     */
    private void payWithWechat(GoodsBean goodsBean, View view) {
        if (ApkUtils.isWeixinAvilible(this)) {
            // Registered before payByWx starts, so the result later delivered to
            // WXPayEntryActivity reaches this activity. A client-side failure does nothing here; a
            // success is confirmed on the server by PayManager's latest WeChat out_trade_no.
            WXPayEntryActivity.setPayResultCallback(new WXPayEntryActivity.WeixinPayResultLisenter() {
                @Override
                public void getResult(boolean isSuccess) {
                    if (isSuccess) {
                        Cancelable cancelable = AppPayLogic.getInstance(PayStoreCompanyDataActivity.this).getWechatPayResult(PayManager.getInstance().getWeChatPayReturn().getOut_trade_no(), new IGetPayResultLisenter() {
                            @Override
                            public void getResult(boolean isSuccess) {
                                if (isSuccess) {
                                    Toast.makeText(PayStoreCompanyDataActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                                    onPaySuccess();
                                } else {
                                    Toast.makeText(PayStoreCompanyDataActivity.this, "支付失败，请联系相关客服人员。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                        requests.add(cancelable);
                    }
                }
            });

            // Built only when WeChat is installed. It carries the device IP, the member eoid as
            // sid, the current username, the goods name as body and the goods id as subject_id.
            WechatPayOrder wechatOrder = new WechatPayOrder();
            wechatOrder.setAppid("YOUR_WECHAT_APP_ID");
            wechatOrder.setSpbill_create_ip(NetUtils.getIp(this));
            wechatOrder.setAmount("1");
            wechatOrder.setSid(member.getEoid());
            wechatOrder.setUsername(MainApplication.getInstance().getCurrentUser().getUsername());
            wechatOrder.setTotal_fee(String.valueOf("0.01"));
            wechatOrder.setBody(goodsBean.getName());
            if (company != null)
                wechatOrder.setCid(company.getCid());
            wechatOrder.setSubject_id(goodsBean.getGoodsid());
            Cancelable cancelable = PayUtils.getInstance(this).payByWx(wechatOrder, view);
            requests.add(cancelable);
        } else
            Toast.makeText(this, "未检测到微信，请先安装微信或者选择其他支付方式", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        // Null entries are skipped; clearing the list drops the references once each request has
        // been cancelled.
        for (Cancelable c : requests) {
            if (c != null)
                c.cancel();
        }
        requests.clear();
        super.onDestroy();
    }

    /**
     * Calls run in sequence. If the rebate was charged, the store is marked with isviprebate "1"
     * and saved first; the company-data update follows whatever that save returns. allowuseday is
     * then taken from the goods' factory value. Event 504 is posted and the activity finished only
     * when the company-data update succeeds; a failure leaves the window open.
     */
    private void onPaySuccess() {
        if (vipRebate) {
            store.setIsviprebate("1");
            LogicHttpImpl.create(this).updateStore(store, true, new IInterFace.IOkOrFailureLisenter() {
                @Override
                public void getResult(boolean isSuccess) {
                    companyData.setAllowuseday(goods.getFactory());
                    LogicHttpImpl.create(PayStoreCompanyDataActivity.this).updateStoreCompanyData(companyData, true, new IInterFace.IExcuteResultLisenter() {
                        @Override
                        public void getResult(boolean isSuccess) {
                            if (isSuccess) {
                                EventBus.getDefault().post(new EventBusBean(504));
                                PayStoreCompanyDataActivity.this.finish();
                            }
                        }
                    });
                }
            });
        } else {
            companyData.setAllowuseday(goods.getFactory());
            LogicHttpImpl.create(PayStoreCompanyDataActivity.this).updateStoreCompanyData(companyData, true, new IInterFace.IExcuteResultLisenter() {
                @Override
                public void getResult(boolean isSuccess) {
                    if (isSuccess) {
                        EventBus.getDefault().post(new EventBusBean(504));
                        PayStoreCompanyDataActivity.this.finish();
                    }
                }
            });
        }
    }
}
