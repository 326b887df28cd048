/*
 * Checks the apprentice lists reached from the recruit web page. setUp seeds a company with stype
 * beauty_parlor and two apprentices whose superior is the boss, one with fees and one with empty
 * fees. openRecruitPage logs in, taps the recruit entry on the 我 tab and returns the page's
 * WebView. pageButton then calls a JavaScript-bridge method by reflection, as a page button would,
 * and follows the screen that method starts. The list summaries count the empty-fee apprentice as
 * unpaid and sum only offerfee.
 */
package com.ralrimex.workgroup.shoutu;

import android.app.Activity;
import android.webkit.WebView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.activity.WebViewActivity;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.wq.message.R;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J50: recruiting apprentices (收徒赚现金, a web page whose buttons call back into the app) and
 * the apprentices with their fees, also under the 客户 tab's 我的徒弟.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ApprenticesJobTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // Company row that the recruit page and lists are seeded against.
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("cid", app.cid);
        company.put("stype", "beauty_parlor");
        app.insert("companyWebService", company);
        // Paid apprentice: the summaries expect 总贡金 ¥29.40, its offerfee, not the 98.00 totalfee.
        apprentice("13700000001", "小李", "98.00", "29.40");
        // Empty fees make this apprentice count as unpaid.
        apprentice("13700000002", "小张", "", "");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Each call adds one apprentice under the boss, with a fixed creation time.
     */
    private void apprentice(String username, String name, String totalfee, String offerfee) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("superior", app.boss);
        row.put("username", username);
        row.put("name", name);
        row.put("packetname", "com.ralrimex.wq.message");
        row.put("totalfee", totalfee);
        row.put("offerfee", offerfee);
        row.put("createtime", "2026-01-02 10:00:00.000");
        app.insert("memberPrenticeWebService", row);
    }

    /** 我 → 收徒赚现金: the recruit page, with the wallet and apprentice counts in its address. */
    private WebView openRecruitPage() {
        MainActivity main = app.loginToMain().get();
        AppFixture.openTab(main, "我");
        AppFixture.screenshot(main, "j50-me-tab");
        // The label must match exactly, including its trailing escaped character.
        AppFixture.clickText(main, "收徒赚现金\uD83D\uDD25");
        Activity page = app.follow(main).get();
        // Fails early if the entry opened anything other than the web view screen.
        assertTrue(page instanceof WebViewActivity);
        return page.findViewById(R.id.webview);
    }

    /** Calls one of the app functions the page's buttons call, and starts the screen it opens. */
    private Activity pageButton(WebView web, String function) throws Exception {
        // The object the page's JavaScript reaches as androidFunction. getMethod finds only a
        // public method with no parameters, and throws for any other name.
        Object bridge = shadowOf(web).getJavascriptInterface("androidFunction");
        Method route = bridge.getClass().getMethod(function);
        route.invoke(bridge);
        // The WebView's context is the activity hosting it, so the screen the bridge call starts
        // is followed from there.
        return app.follow((Activity) web.getContext()).get();
    }

    @Test
    public void theRecruitPageLeadsToTheApprentices() throws Exception {
        WebView web = openRecruitPage();
        String url = shadowOf(web).getLastLoadedUrl();
        // The recruit address carries the wallet amount and apprentice count as money and
        // prenticecount query parameters.
        assertTrue(url, url.contains("/share/index.html?money=") && url.contains("&prenticecount="));
        Activity list = pageButton(web, "routePrentice");
        // Two apprentices: 1 paid, 1 unpaid, and ¥29.40 as the sum of offerfee.
        AppFixture.waitForText(list, "共2人，已付费1人，未付费1人，总贡金：¥29.40元");
        assertTrue(AppFixture.visibleTexts(list).contains("小李"));
        AppFixture.screenshot(list, "j50-apprentices");
    }

    /** 已付费 lists the paying apprentices and their fees' sum, 未付费 the others. */
    @Test
    public void apprenticesSplitIntoPaidAndUnpaid() throws Exception {
        // routeShared opens the list already filtered to paid apprentices: one person, ¥29.40.
        Activity list = pageButton(openRecruitPage(), "routeShared");
        AppFixture.waitForText(list, "共1人，总贡金：¥29.40元");
        AppFixture.clickText(list, "未付费");
        // The unpaid filter shows only the empty-fee apprentice.
        AppFixture.waitForText(list, "共1人未付费");
        assertTrue(AppFixture.visibleTexts(list).contains("小张"));
        assertFalse(AppFixture.visibleTexts(list).contains("小李"));
        AppFixture.clickText(list, "全部");
        // 全部 brings back the same full summary that routePrentice opens with.
        AppFixture.waitForText(list, "共2人，已付费1人，未付费1人，总贡金：¥29.40元");
    }
}
