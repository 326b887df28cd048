/*
 * Runs the start-up jobs, one per test, through the app's real screens. They cover the privacy
 * terms dialog, the intro guide tied to the version code, automatic login with a saved account,
 * phone and password login with an SMS code on a new device, and the known-account login,
 * including a server answer it cannot read. Earlier start-up state is set through the app's
 * preference stores, or with AppFixture.pastFirstStart where a test must begin after the terms and
 * guide. Each test starts the fixture and stops it afterwards.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.http.logic.HttpPostManager;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.activity.GuidepageActivity;
import com.ralrimex.workgroup.activity.WebViewActivity;
import com.ralrimex.workgroup.baselibrary.beans.WebViewBean;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.baselibrary.util.AppInfoUtil;
import com.ralrimex.workgroup.im.login.XmppSessionManager;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.wq.message.R;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start's jobs J1–J5, each through the app's own screens on the stand-in backend and Prosody.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** J1: the privacy terms come first; declining closes the app, agreeing is kept and goes on. */
    @Test
    public void privacyTermsMustBeAgreedToFirst() {
        Activity welcome = app.launch().get();
        Dialog terms = AppFixture.waitForDialog(welcome);
        TextView content = terms.findViewById(R.id.content_tv);
        // The terms text carries clickable spans; exactly two are expected, and the second one
        // opens the privacy policy page.
        ClickableSpan[] agreements = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, agreements.length);                                     // 《服务协议》《隐私政策》
        agreements[1].onClick(content);
        // The click only records the WebViewActivity intent, and the title in that intent's
        // WebViewBean is checked.
        Intent page = shadowOf(welcome).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("云讯隐私政策", ((WebViewBean) page.getSerializableExtra("webViewbean")).getTopBarString());
        // Cancelling finishes the welcome activity and leaves isAgreeService unset.
        AppFixture.click(terms.findViewById(R.id.cancel_tv));
        assertTrue(welcome.isFinishing());
        assertFalse(SystemPreferences.getBoolean("isAgreeService", false));

        // A second launch shows the dialog again. Confirming it stores the agreement and leads on
        // to the guide.
        welcome = app.launch().get();
        AppFixture.click(AppFixture.waitForDialog(welcome).findViewById(R.id.confrim_tv));
        assertTrue(SystemPreferences.getBoolean("isAgreeService", false));
        assertTrue(app.follow(welcome).get() instanceof GuidepageActivity);
    }

    /** J2: a new version shows the intro guide once; its last page leads to the login. */
    @Test
    public void newVersionShowsTheGuideOnce() {
        // The agreement is saved beforehand, so the launch goes straight on to the guide.
        SystemPreferences.save("isAgreeService", true);
        Activity guide = app.follow(app.launch().get()).get();
        assertTrue(guide instanceof GuidepageActivity);
        // Showing the guide records the current version code under first_installation.
        assertEquals(AppInfoUtil.getVersionCode(RuntimeEnvironment.getApplication()), SystemPreferences.getInt("first_installation"));
        // The guide is swiped to its last page before comeon is clicked.
        AppFixture.swipeGuideToEnd(guide);
        AppFixture.click(guide.findViewById(R.id.comeon));
        assertTrue(app.follow(guide).get() instanceof LoginFirstActivity);
    }

    /** J3: with a saved account the app checks the device, logs in by itself and opens the main screen. */
    @Test
    public void savedAccountLogsInByItself() {
        AppFixture.pastFirstStart();
        // With a saved username and password, the launch logs in without any input.
        PreferenceStore.putValue("account_username", app.boss);
        PreferenceStore.putValue("account_password", AppFixture.PASSWORD);
        MainActivity main = (MainActivity) app.follow(app.launch().get()).get();
        AppFixture.waitForTabs(main);
        // Waits for the chat connection to exist and be authenticated, not only for the main
        // screen to appear.
        AppFixture.waitFor("the chat login", () -> XmppSessionManager.getInstance().getConnection() != null
                && XmppSessionManager.getInstance().getConnection().isAuthenticated());
        // Expects these five tab titles in exactly this order.
        assertEquals(Arrays.asList("拓客", "软文", "客户", "工作台", "我"), AppFixture.tabTitles(main));
    }

    /** J4: phone and password; on a new device the SMS code the backend sent opens the main screen. */
    @Test
    public void phoneAndPasswordWithSmsCodeOnANewDevice() {
        AppFixture.pastFirstStart();
        // The backend records the boss as logged in on another device, so this login has to be
        // confirmed with an SMS code.
        app.loggedInElsewhere(app.boss, "HUAWEI P30");
        Activity login = app.follow(app.launch().get()).get();
        ((EditText) login.findViewById(R.id.user_first_name)).setText(app.boss);
        ((EditText) login.findViewById(R.id.user_pass)).setText(AppFixture.PASSWORD);
        AppFixture.click(login.findViewById(R.id.login_first_btn));
        AppFixture.waitForText(login, "去验证");
        AppFixture.clickText(login, "去验证");
        // the typed code is compared with the one the screen read from its reply, which closes its dialog
        AppFixture.waitFor("the screen to read the SMS code", () -> !AppFixture.visibleTexts(login).contains("验证码获取中..."));
        ((EditText) login.findViewById(R.id.validate)).setText(app.smsCode(app.boss));
        // The code is entered on the same login screen, and the same login button sends it.
        AppFixture.click(login.findViewById(R.id.login_first_btn));
        MainActivity main = (MainActivity) app.followLogin(login, app.boss).get();
        AppFixture.waitForTabs(main);
        assertEquals(5, AppFixture.tabTitles(main).size());
        // A successful login saves the typed password.
        assertEquals(AppFixture.PASSWORD, PreferenceStore.getString2("account_password"));
    }

    /** J5: an answer to the account check that holds no count (a busy server's) ends the wait and says so. */
    @Test
    public void unreadableAccountCheckEndsTheWait() throws IOException {
        AppFixture.pastFirstStart();
        PreferenceStore.putValue("account_username", app.boss);
        LoginIActivity login = (LoginIActivity) app.follow(app.launch().get()).get();
        // Port 0 lets the system choose a free port. The handler answers every path with a JSON
        // body that has a code and a message but no count.
        HttpServer busy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        busy.createContext("/", exchange -> {
            byte[] body = "{\"code\":0,\"message\":\"系统繁忙\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        busy.start();
        // HOST_POST is a static field, so it is swapped for the local server here. The finally
        // block restores it and stops the server even if the click throws.
        String host = HttpPostManager.HOST_POST;
        HttpPostManager.HOST_POST = "http://127.0.0.1:" + busy.getAddress().getPort() + "/PubServer/post";
        try {
            ((EditText) login.findViewById(R.id.user_pass)).setText(AppFixture.PASSWORD);
            AppFixture.click(login.findViewById(R.id.login_btn));
            // Lets pending work run against the local server before the host is restored.
            AppFixture.settle();
        } finally {
            HttpPostManager.HOST_POST = host;
            busy.stop(0);
        }
        // The unreadable answer must end the waiting dialog and show the network toast.
        assertTrue(AppFixture.dialogs(login).isEmpty());
        assertEquals("网络连接不可用，请检查网络设置", AppFixture.lastToast());
    }

    /** J5: a known account only needs its password again; 切换账号 goes to the phone login. */
    @Test
    public void knownAccountReentersItsPasswordOrSwitches() {
        AppFixture.pastFirstStart();
        PreferenceStore.putValue("account_username", app.boss);
        LoginIActivity login = (LoginIActivity) app.follow(app.launch().get()).get();
        // The saved username fills user_name, so this screen only asks for the password.
        assertEquals(app.boss, ((TextView) login.findViewById(R.id.user_name)).getText().toString());

        AppFixture.click(login.findViewById(com.zenralia.phone.R.id.topbar_batch_op));   // 切换账号
        // getNextStartedActivity removes the recorded intent. The login activity itself stays
        // open, so the password login below still runs on it.
        assertEquals(LoginFirstActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        ((EditText) login.findViewById(R.id.user_pass)).setText(AppFixture.PASSWORD);
        AppFixture.click(login.findViewById(R.id.login_btn));
        AppFixture.waitForTabs((MainActivity) app.followLogin(login, app.boss).get());
    }
}
