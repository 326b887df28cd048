/*
 * Exercises password reset from the login screen's forgotten-password link. codeScreen carries the
 * typed phone into the find-password screen, moves on to the code screen and waits until that
 * screen has read its code. One test then enters the right code with a new password and logs in
 * with it. The other enters a wrong code and checks that nothing changed. Each test gets a fresh
 * fixture, which is stopped afterwards.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.widget.EditText;

import com.ralrimex.testing.AppFixture;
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
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8: reset the password by SMS from the login screen's "忘记密码？". */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ResetPasswordTest {

    private static final String NEW_PASSWORD = "new654321";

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

    /** 忘记密码？ with the phone typed on the login screen, 下一步: the code screen in its new-password form. */
    private Activity codeScreen() {
        Activity login = UserSteps.loginScreen(app);
        ((EditText) login.findViewById(R.id.user_first_name)).setText(app.boss);
        AppFixture.click(login.findViewById(R.id.login_first_question));
        Activity find = app.follow(login).get();
        // The phone typed on the login screen must be carried over into the find-password screen.
        assertEquals(app.boss, ((EditText) find.findViewById(R.id.find_user_name)).getText().toString());
        AppFixture.screenshot(find, "j8-find-password");
        AppFixture.click(find.findViewById(R.id.find_ok_btn));
        Activity validate = app.follow(find).get();
        // Returns only after the screen has read its SMS code, so the code typed next is compared
        // against it.
        UserSteps.waitForCodeRead(validate);
        return validate;
    }

    @Test
    public void newPasswordBySmsCodeLogsIn() {
        Activity validate = codeScreen();
        ((EditText) validate.findViewById(R.id.validate)).setText(app.smsCode(app.boss));
        ((EditText) validate.findViewById(R.id.new_pass_edit)).setText(NEW_PASSWORD);
        AppFixture.screenshot(validate, "j8-new-password");
        AppFixture.click(validate.findViewById(R.id.validate_btn));

        // A correct code returns to the known-account login, which already shows the boss's phone,
        // so only the new password is typed.
        Activity loginAgain = UserSteps.next(app, validate);
        assertTrue(loginAgain instanceof LoginIActivity);
        AppFixture.screenshot(loginAgain, "j8-login-again");
        assertTrue(AppFixture.visibleTexts(loginAgain).contains(app.boss));
        ((EditText) loginAgain.findViewById(R.id.user_pass)).setText(NEW_PASSWORD);
        AppFixture.click(loginAgain.findViewById(R.id.login_btn));
        // Reaching MainActivity with the new password shows the change reached the backend.
        Activity main = app.followLogin(loginAgain, app.boss).get();
        assertTrue(main instanceof MainActivity);
        AppFixture.waitForTabs((MainActivity) main);
    }

    @Test
    public void wrongCodeChangesNothing() {
        Activity validate = codeScreen();
        EditText code = validate.findViewById(R.id.validate);
        // Picks a code certain to be wrong: 111111 if the real one is 000000, else 000000.
        code.setText("000000".equals(app.smsCode(app.boss)) ? "111111" : "000000");
        ((EditText) validate.findViewById(R.id.new_pass_edit)).setText(NEW_PASSWORD);
        AppFixture.click(validate.findViewById(R.id.validate_btn));
        assertEquals(validate.getString(R.string.verification_code_error), String.valueOf(code.getError()));
        assertFalse(UserSteps.asksForScreen(validate));
        // Only the boss's row is checked, and its stored password must still be the fixture's
        // original one. If no row matches, the loop asserts nothing.
        for (Map<String, Object> row : app.backend.rows("userinfoWebService")) {
            if (app.boss.equals(row.get("username"))) {
                assertEquals(AppFixture.PASSWORD, row.get("password"));
            }
        }
    }
}
