/*
 * Robolectric tests that launch the app through AppFixture and check two start-up rules: which
 * screen the welcome flow opens, given the saved preferences, and that a refused login shows the
 * app's toast and opens no next screen. Each test gets its own fixture from start() and stops it
 * afterwards.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.activity.GuidepageActivity;
import com.ralrimex.workgroup.baselibrary.message.util.SystemPreferences;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.wq.message.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the start rests on: which screen Welcome chooses, and the logins the app refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRulesTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void welcomeChoosesTheGuideThenTheLoginBySavedAccount() {
        SystemPreferences.save("isAgreeService", true);
        // Before pastFirstStart the launch leads to the guide. After it, with nothing saved, it
        // leads to the first login screen, and with only a username saved, to LoginIActivity.
        assertTrue(app.follow(app.launch().get()).get() instanceof GuidepageActivity);    // new version
        AppFixture.pastFirstStart();
        assertTrue(app.follow(app.launch().get()).get() instanceof LoginFirstActivity);   // nothing saved
        PreferenceStore.putValue("account_username", app.boss);
        assertTrue(app.follow(app.launch().get()).get() instanceof LoginIActivity);       // user, no password
    }

    @Test
    public void savedAccountUsedOnAnotherDeviceIsSignedOutWithItsName() {
        AppFixture.pastFirstStart();
        PreferenceStore.putValue("account_username", app.boss);
        PreferenceStore.putValue("account_password", AppFixture.PASSWORD);
        // Records a login of the boss account on another device before the launch, so the start-up
        // check finds it.
        app.loggedInElsewhere(app.boss, "HUAWEI P30");
        LoginIActivity login = (LoginIActivity) app.follow(app.launch().get()).get();
        // The saved password is cleared, and the hint names the device string that was passed to
        // loggedInElsewhere.
        assertEquals("", PreferenceStore.getString2("account_password"));
        assertEquals("您的账号在一台[HUAWEI P30]设备上登录，如非本人操作，请尽快修改密码。",
                ((TextView) login.findViewById(R.id.login_hint_text)).getText().toString());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheAppsMessage() {
        assertRefused(app.boss, "wrong-password", "账号或密码错误！");
        // A refused login leaves no password saved.
        assertEquals("", PreferenceStore.getString2("account_password"));
    }

    @Test
    public void loggedOffOrUnregisteredAccountIsRefused() {
        Map<String, Object> loggedOff = new LinkedHashMap<>();
        loggedOff.put("username", app.boss);
        loggedOff.put("logOff", 1);
        // The boss's user row now carries logOff 1. The second refusal uses a fresh number that
        // the backend has no row for.
        app.insert("userinfoWebService", loggedOff);
        assertRefused(app.boss, AppFixture.PASSWORD, "该账号已注销，请联系系统管理员");
        assertRefused(AppFixture.newPhoneNumber(), AppFixture.PASSWORD, "该号码未注册！");
    }

    /**
     * Goes from the launch to the login screen, types the credentials, taps login, waits for the
     * exact toast and checks that no screen was started.
     */
    private void assertRefused(String user, String password, String message) {
        AppFixture.pastFirstStart();
        Activity login = app.follow(app.launch().get()).get();
        ((EditText) login.findViewById(R.id.user_first_name)).setText(user);
        ((EditText) login.findViewById(R.id.user_pass)).setText(password);
        // Cleared so that a toast left over from an earlier step cannot satisfy the wait below.
        org.robolectric.shadows.ShadowToast.reset();
        AppFixture.click(login.findViewById(R.id.login_first_btn));
        AppFixture.waitFor(message, () -> message.equals(AppFixture.lastToast()));
        // A null peek means the refused login asked for no next activity.
        assertNull(shadowOf(login).peekNextStartedActivity());
    }
}
