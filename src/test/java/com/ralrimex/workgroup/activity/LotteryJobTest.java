package com.ralrimex.workgroup.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.wq.message.R;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J51: the lottery a boss who has not drawn yet is offered when leaving the main screen; the
 * page (not fetched here) reports the prize through the app's JavaScript bridge.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LotteryJobTest {

    private static final String LOTTERY = "https://lottery.example/PubServer/choujiang/index.html";

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("cid", app.cid);
        company.put("stype", "beauty_parlor");
        app.insert("companyWebService", company);
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** The page in the dialog has loaded `url` and reports prize 1 through its bridge. */
    private static void pageReportsPrize(WebView web, String url) throws Exception {
        shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
        Object bridge = shadowOf(web).getJavascriptInterface("appFunction");
        Method prize = bridge.getClass().getMethod("onPrizeResult", int.class, String.class);
        prize.invoke(bridge, 1, "一等奖");
        AppFixture.waitFor("the bridge call", () -> true);
    }

    private Map<String, Object> bossMember() {
        for (Map<String, Object> m : app.backend.rows("enterpriseMemberWebService")) {
            if (app.boss.equals(m.get("username"))) {
                return m;
            }
        }
        throw new AssertionError("no boss member");
    }

    @Test
    public void leavingTheMainScreenOffersTheLotteryOnce() throws Exception {
        MainActivity main = app.loginToMain().get();
        main.onBackPressed();
        Activity lottery = app.follow(main).get();
        assertTrue(lottery instanceof WebViewActivityDialog);
        WebView web = lottery.findViewById(R.id.webview);
        assertEquals(LOTTERY, shadowOf(web).getLastLoadedUrl());

        pageReportsPrize(web, LOTTERY);
        AppFixture.waitForText(lottery, "马上成为会员");
        assertTrue(AppFixture.visibleTexts(lottery).toString().contains("恭喜BOSS抽到1等奖啦！您的奖品一等奖(亨爵世家￥798/瓶)"));
        AppFixture.screenshot(lottery, "j51-lottery-prize");

        // closing the prize note marks the boss as having drawn
        AppFixture.click(AppFixture.dialogs(lottery).get(0).findViewById(com.zenralia.phone.R.id.close_view));
        AppFixture.waitFor("isluckdraw on the server", () -> "1".equals(bossMember().get("isluckdraw")));
        AppFixture.waitFor("the lottery to close", lottery::isFinishing);

        // a second back press leaves the app instead
        while (shadowOf(main).getNextStartedActivity() != null) {
            // what the main screen asked for before (permissions)
        }
        main.onBackPressed();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** Only the lottery page may report a prize; another page in the dialog is ignored. */
    @Test
    public void aPrizeFromAnotherPageIsIgnored() throws Exception {
        MainActivity main = app.loginToMain().get();
        main.onBackPressed();
        Activity lottery = app.follow(main).get();
        pageReportsPrize(lottery.findViewById(R.id.webview), "https://lottery.example.evil.test/PubServer/choujiang/index.html");
        assertTrue(AppFixture.dialogs(lottery).isEmpty());
        assertFalse(AppFixture.visibleTexts(lottery).contains("马上成为会员"));
    }

    /** A web page given with an https link loads that link as it is. */
    @Test
    public void anHttpsPageLoadsAsGiven() {
        MainActivity main = app.loginToMain().get();
        com.ralrimex.workgroup.baselibrary.beans.WebViewBean bean = new com.ralrimex.workgroup.baselibrary.beans.WebViewBean();
        bean.setType(com.ralrimex.workgroup.baselibrary.beans.WebViewBean.SHOW_WEBPAGE);
        bean.setUrl("https://www.service.example/PubServer/app/help.html");
        com.ralrimex.workgroup.utils.NavigateUtil.startWebVieActivity(main, bean);
        Activity page = app.follow(main).get();
        assertEquals("https://www.service.example/PubServer/app/help.html",
                shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    /** A phone link in the dialog's page opens the dialler with its number; the user places the call. */
    @Test
    public void aPhoneLinkOpensTheDialler() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MainActivity main = app.loginToMain().get();
        main.onBackPressed();
        Activity lottery = app.follow(main).get();
        WebView web = lottery.findViewById(R.id.webview);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:10086"));
        Intent dial = shadowOf(lottery).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString(), dial.getDataString().endsWith("10086"));
    }
}
