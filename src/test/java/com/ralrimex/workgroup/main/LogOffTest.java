/*
 * Checks the two ways out of the account screen reached from the 我 tab. Logging off marks the
 * backend user row and refuses the same phone and password afterwards. Logging out drops the chat
 * session but keeps the saved username for the next login. Both tests first take the shared path
 * in accountScreen, and each one starts a fresh fixture and stops it afterwards.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.widget.EditText;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.im.login.XmppSessionManager;
import com.ralrimex.workgroup.im.utils.PreferenceStore;
import com.ralrimex.workgroup.me.activity.MyAccountActivity;
import com.ralrimex.wq.message.R;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J15: log off the account for good, or log out, from 我 > the account screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class LogOffTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        UserSteps.freshRetrofit();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** 我 tab, the name at its top: the account screen. */
    private Activity accountScreen() {
        // Always logs in as the fixture's boss, whose name is the one clicked below.
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "我");
        AppFixture.clickText(main, AppFixture.BOSS_NAME);
        Activity account = UserSteps.next(app, main);
        assertTrue(account instanceof MyAccountActivity);
        return account;
    }

    @Test
    public void logOffClosesTheAccountForGood() {
        Activity account = accountScreen();
        AppFixture.screenshot(account, "j15-account");
        AppFixture.click(account.findViewById(R.id.delete_user));
        AppFixture.waitForText(account, "注销账号后将无法再登录，是否继续注销？");
        // Confirming the dialog is what triggers the log-off. The screen that follows is
        // LoginFirstActivity, not the known-account login.
        AppFixture.clickText(account, "注销");
        Activity login = UserSteps.next(app, account);
        assertTrue(login instanceof LoginFirstActivity);
        Map<String, Object> row = app.backend.rows("userinfoWebService").stream()
                .filter(r -> app.boss.equals(r.get("username"))).findFirst().get();
        // String.valueOf lets the flag match whether the backend stores it as a number or as a
        // string.
        assertEquals("1", String.valueOf(row.get("logOff")));
        assertNull(PersonInfoManager.getInstance().getMemberBean());

        // the same phone and password again: refused
        ((EditText) login.findViewById(R.id.user_first_name)).setText(app.boss);
        ((EditText) login.findViewById(R.id.user_pass)).setText(AppFixture.PASSWORD);
        AppFixture.click(login.findViewById(R.id.login_first_btn));
        UserSteps.waitForToast("该账号已注销，请联系系统管理员");
        // No new screen is requested after the refusal, so the user stays on the login screen.
        assertFalse(UserSteps.asksForScreen(login));
    }

    @Test
    public void logOutKeepsTheAccount() {
        Activity account = accountScreen();
        AppFixture.click(account.findViewById(R.id.exit_login));
        Activity login = UserSteps.next(app, account);
        assertTrue(login instanceof LoginIActivity);
        // Either no chat connection remains or it is no longer authenticated; both count as logged
        // out.
        AppFixture.waitFor("the chat logout", () -> XmppSessionManager.getInstance().getConnection() == null
                || !XmppSessionManager.getInstance().getConnection().isAuthenticated());
        // Logging out keeps the saved username, which the known-account login screen then shows.
        assertEquals(app.boss, PreferenceStore.getString2("account_username"));
        assertTrue(AppFixture.visibleTexts(login).contains(app.boss));
    }
}
