/*
 * Checks where pay and share outcomes are reported. setUp registers a plain activity with
 * WxRegistry and collects each outcome PayManager reports into results. tearDown clears that
 * listener and PayTask's test answer again, because both are set through statics that outlive the
 * test. Alipay status is read through AliPayResult: 6001 unless a 9000 answer is set. WeChat pay
 * responses add true only for ERR_OK; ERR_SENT_FAILED shows a toast and finishes the screen. A
 * WeChat share and a QQ share each add their outcome to the same list.
 */
package com.ralrimex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.ralrimex.bean.AliPayResult;
import com.ralrimex.wq.message.wxapi.WXEntryActivity;
import com.ralrimex.wq.message.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Where pay and share outcomes go: only a payment the pay app reports done counts as paid, and a
 * share reports whether it went out.
 */
@RunWith(RobolectricTestRunner.class)
public class PayShareResultTest {

    private final List<Boolean> results = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WxRegistry.register(activity);
        // Pay outcomes and, later, share outcomes go into the one results list, so tests count
        // them together.
        PayManager.getInstance().setPayResultListener(results::add);
    }

    @After
    public void tearDown() {
        PayManager.getInstance().setPayResultListener(null);
        PayTask.answerForTest(null, null, null);
    }

    @Test
    public void alipayAnswersUnpaidUnlessTheAppReportsPaid() {
        // No answer has been set in this test, so this pay gets the unpaid status.
        String answer = new PayTask(activity).pay("order", true);
        assertEquals("6001", new AliPayResult(answer).getResultStatus());

        PayTask.answerForTest("9000", "", "{}");
        assertEquals("9000", new AliPayResult(new PayTask(activity).pay("order", true)).getResultStatus());
        // An empty answer string carries no status.
        assertEquals(null, new AliPayResult("").getResultStatus());
    }

    @Test
    public void wechatPayCountsOnlyAnAcceptedPayment() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();

        // A cancel and a communication error both leave results empty: only an accepted payment is
        // reported.
        entry.onResp(payResp(BaseResp.ErrCode.ERR_USER_CANCEL));
        entry.onResp(payResp(BaseResp.ErrCode.ERR_COMM));
        assertTrue("a cancelled or failed payment is reported to nobody", results.isEmpty());

        entry.onResp(payResp(BaseResp.ErrCode.ERR_OK));
        assertEquals(1, results.size());
        assertTrue(results.get(0));
    }

    @Test
    public void wechatPayWithAnUnusualErrorSaysSoAndCloses() {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).create().get();

        // This error code, unlike the two above, shows 支付失败 and finishes the pay screen, still
        // reporting nothing.
        entry.onResp(payResp(BaseResp.ErrCode.ERR_SENT_FAILED));
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertTrue("the pay screen closes", entry.isFinishing());
        assertTrue("reported to nobody", results.isEmpty());
    }

    @Test
    public void sharesReportWhetherTheyWentOut() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).create().get();
        // The share callback is set statically after the entry screen is created and feeds the
        // same list.
        WXEntryActivity.setShareResultCallback(results::add);
        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(cancelled);

        ShareConfig config = new ShareConfig();
        config.qqShareActivity = activity;
        config.shareApp = 2;
        config.shareContentType = 4;
        config.webPageTitle = "邀请好友";
        config.webPagePath = "http://127.0.0.1/share";
        config.webPageImagePath = "http://127.0.0.1/logo.png";
        config.shareResultLisenter = results::add;
        ShareService.shareToApp(config);
        // The share's outcome is awaited by running the main looper before the results are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("WeChat cancelled, then QQ not installed", 2, results.size());
        assertEquals(false, results.get(0));
        assertEquals(false, results.get(1));
    }

    /**
     * Builds a pay response that carries only an error code, which is all onResp reads in these
     * tests.
     */
    private static PayResp payResp(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return resp;
    }
}
