/*
 * Covers registration from the login screen. One test goes through picking and cropping an avatar,
 * a referrer and the SMS code, then checks the new backend user row and the referral record. The
 * other tries the form's refusals in turn, ending with a wrong code. registerScreen opens the
 * form, fill writes all the fields at once, account looks up a backend row by phone, and jpeg
 * writes the image files that the picker and crop steps read. Each test starts the fixture fresh
 * and stops it afterwards.
 */
package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.wq.message.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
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
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J7: register an account from the login screen, with SMS code, avatar and referrer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RegisterAccountTest {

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

    private Activity registerScreen() {
        Activity login = UserSteps.loginScreen(app);
        AppFixture.click(login.findViewById(R.id.register));
        return app.follow(login).get();
    }

    /**
     * Fills every field and ticks check_box on each call, so a later call in the same test
     * overwrites the earlier values. The password is always pw123456, and an empty inviter string
     * is passed where no referrer is wanted.
     */
    private static void fill(Activity reg, String phone, String nick, String inviter) {
        ((EditText) reg.findViewById(R.id.tv_rgst_phone)).setText(phone);
        ((EditText) reg.findViewById(R.id.et_rgst_pwd)).setText("pw123456");
        ((EditText) reg.findViewById(R.id.nick_edit)).setText(nick);
        ((EditText) reg.findViewById(R.id.introduce_edit)).setText(inviter);
        ((CheckBoxEx) reg.findViewById(R.id.check_box)).setChecked(true);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.LEGACY) // BitmapFactory.decodeFile in NATIVE mode needs java.io opened to Robolectric
    public void registersWithCodeAvatarAndReferrer() throws IOException {
        Activity reg = registerScreen();
        String phone = AppFixture.newPhoneNumber();

        // the avatar: a picture from the album, cropped by the system's crop screen
        AppFixture.click(reg.findViewById(R.id.headIV));
        UserSteps.clickRow(reg, reg.getString(com.zenralia.phone.R.string.people_selectPic));
        // The album choice starts ChoiceImagesActivity. Its result is fed back by hand, with a
        // path extra pointing at a real JPEG.
        Intent pick = shadowOf(reg).getNextStartedActivity();
        assertEquals(ChoiceImagesActivity.class.getName(), pick.getComponent().getClassName());
        File picture = jpeg(new File(reg.getCacheDir(), "album.jpg"));
        shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("path", picture.getPath()));
        // After the pick, the app starts the system crop action. The test answers it by writing a
        // JPEG to the EXTRA_OUTPUT path the app chose, so a file exists where the app expects the
        // crop output.
        Intent crop = shadowOf(reg).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        jpeg(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(reg).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Once a cropped picture is set, the hint over the avatar is no longer visible.
        assertNotEquals(View.VISIBLE, reg.findViewById(R.id.imageTextHint).getVisibility());

        // The boss's phone is given as the referrer, and the new account is later expected to
        // carry the boss as master and the boss's company id.
        fill(reg, phone, "小李子", app.boss);
        AppFixture.click(reg.findViewById(R.id.bt_rgst));
        Activity validate = UserSteps.next(app, reg);
        // Waits until the code screen has read its code before any code is typed.
        UserSteps.waitForCodeRead(validate);
        ((EditText) validate.findViewById(R.id.validate)).setText(app.smsCode(phone));
        AppFixture.click(validate.findViewById(R.id.validate_btn));

        // Success is judged by the next activity the validation screen asks for, which must be
        // MainActivity.
        AppFixture.waitFor("the main screen", () -> UserSteps.asksForScreen(validate));
        assertEquals(MainActivity.class.getName(), shadowOf(validate).peekNextStartedActivity().getComponent().getClassName());
        Map<String, Object> account = account(phone);
        assertEquals("小李子", account.get("byname"));
        assertEquals(app.boss, account.get("master"));
        assertEquals(app.cid, account.get("cid"));
        // The photo must be a URL under the backend's files path, which shows the avatar was
        // uploaded. The message argument prints the actual value if the check fails.
        assertTrue(String.valueOf(account.get("photo")), String.valueOf(account.get("photo")).startsWith(app.baseUrl + "/files/"));
        List<Map<String, Object>> sharing = app.backend.rows("userShareNumsWebService#usersharing");
        // Exactly one referral row is written, and it names the new phone as the apprentice.
        assertEquals(1, sharing.size());
        assertEquals(phone, sharing.get(0).get("apprentice"));
    }

    @Test
    public void refusesShortNicknameTakenPhoneUnknownReferrerAndWrongCode() {
        Activity reg = registerScreen();
        AppFixture.screenshot(reg, "j7-register");
        EditText nick = reg.findViewById(R.id.nick_edit);
        EditText phoneField = reg.findViewById(R.id.tv_rgst_phone);

        // A two-character nickname is refused with a field error, while the three-character one
        // used elsewhere passes.
        fill(reg, AppFixture.newPhoneNumber(), "小李", "");
        AppFixture.click(reg.findViewById(R.id.bt_rgst));
        assertEquals(reg.getString(R.string.people_LKM_ERROR_NICKNAME_ERROR), String.valueOf(nick.getError()));

        // The boss's phone is already registered, so the server refuses it and no screen follows.
        fill(reg, app.boss, "小李子", "");
        AppFixture.click(reg.findViewById(R.id.bt_rgst));
        UserSteps.waitForToast(reg.getString(R.string.people_phone_registered));
        assertFalse(UserSteps.asksForScreen(reg));

        // A fresh random number is used as the referrer, so no account has it.
        fill(reg, AppFixture.newPhoneNumber(), "小李子", AppFixture.newPhoneNumber());
        AppFixture.click(reg.findViewById(R.id.bt_rgst));
        UserSteps.waitForToast("介绍人号码未注册，请重新输入");
        assertFalse(UserSteps.asksForScreen(reg));

        String phone = AppFixture.newPhoneNumber();
        fill(reg, phone, "小李子", "");
        AppFixture.click(reg.findViewById(R.id.bt_rgst));
        Activity validate = UserSteps.next(app, reg);
        UserSteps.waitForCodeRead(validate);
        EditText code = validate.findViewById(R.id.validate);
        // Picks a code certain to differ from the real one: 111111 when the real code is 000000,
        // otherwise 000000.
        code.setText(app.smsCode(phone).equals("000000") ? "111111" : "000000");
        AppFixture.click(validate.findViewById(R.id.validate_btn));
        AppFixture.screenshot(validate, "j7-validate");
        assertEquals(validate.getString(R.string.verification_code_error), String.valueOf(code.getError()));
        // A wrong code creates no account and leaves the phone typed into the register form
        // unchanged.
        assertNull(account(phone));
        assertEquals(phone, phoneField.getText().toString());
    }

    /**
     * Scans the user rows one by one and returns null when no row has that username.
     */
    private Map<String, Object> account(String phone) {
        for (Map<String, Object> row : app.backend.rows("userinfoWebService")) {
            if (phone.equals(row.get("username"))) {
                return row;
            }
        }
        return null;
    }

    private static File jpeg(File file) throws IOException {
        // Creates any missing parent directories, since the crop output path may point into a
        // folder that does not exist yet.
        file.getParentFile().mkdirs();
        // Makes a 64 by 64 bitmap filled with one colour and compresses it at JPEG quality 90;
        // try-with-resources closes the stream even if compression fails.
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
