package com.ralrimex;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.wq.message.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/**
 * The README's start command (start.sh) runs this: the app in Robolectric from the manifest's
 * launcher, going where a user goes — the privacy consent, the intro guide, a wrong password, then
 * the right one on a new device with the SMS code the stand-in sent, and MainActivity's five tabs.
 * Each screen's visible texts are printed and a PNG of it saved under target/screens/.
 * Not part of `mvn test`: start.sh runs it with -Dtest=StartApp -Dstandin.url=http://127.0.0.1:PORT
 * (the stand-in started as a process; without it, one is started in-process).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    private AppFixture app;
    private int step;

    @Before
    public void setUp() {
        String url = System.getProperty("standin.url", "");
        app = url.isEmpty() ? AppFixture.start() : AppFixture.attach(url);
        System.out.println("stand-in backend: " + app.baseUrl + "; account " + app.boss + " / "
                + AppFixture.PASSWORD + ", company " + AppFixture.COMPANY_NAME + " (cid " + app.cid + ")");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void start() {
        // this phone last logged in on another device, so the app asks for the SMS code
        app.loggedInElsewhere(app.boss, "HUAWEI P30");

        Activity welcome = app.launch().get();
        Dialog consent = AppFixture.waitForDialog(welcome);
        show(welcome, "welcome-consent");
        AppFixture.click(consent.findViewById(R.id.confrim_tv));

        Activity next = app.follow(welcome).get();
        if (next.getClass().getSimpleName().equals("GuidepageActivity")) {
            show(next, "guide");
            AppFixture.swipeGuideToEnd(next);
            show(next, "guide-last");
            AppFixture.click(next.findViewById(R.id.comeon));
            next = app.follow(next).get();
        }
        Activity login = next;
        show(login, "login");

        type(login, R.id.user_first_name, app.boss);
        type(login, R.id.user_pass, "wrong-password");
        AppFixture.click(login.findViewById(R.id.login_first_btn));
        AppFixture.waitForText(login, "去验证");
        show(login, "login-new-device");
        AppFixture.clickText(login, "去验证");
        // the typed code is compared with the one the screen read from its reply, which closes its dialog
        AppFixture.waitFor("the screen to read the SMS code", () -> !AppFixture.visibleTexts(login).contains("验证码获取中..."));
        String code = app.smsCode(app.boss);
        System.out.println("SMS code sent to " + app.boss + " (from the stand-in's /standin/sms): " + code);
        type(login, R.id.validate, code);
        show(login, "login-sms-code");
        ShadowToast.reset();
        AppFixture.click(login.findViewById(R.id.login_first_btn));
        AppFixture.waitFor("the app's answer to a wrong password", () -> AppFixture.lastToast() != null);
        System.out.println("wrong password -> " + AppFixture.lastToast());
        show(login, "login-wrong-password");

        type(login, R.id.user_pass, AppFixture.PASSWORD);
        AppFixture.click(login.findViewById(R.id.login_first_btn));
        MainActivity main = (MainActivity) app.followLogin(login, app.boss).get();
        AppFixture.waitForTabs(main);
        System.out.println("tabs: " + AppFixture.tabTitles(main));
        show(main, "main");
        AppFixture.closeEditionChooser(main);
        for (String tab : AppFixture.tabTitles(main)) {
            AppFixture.openTab(main, tab);
            if (tab.equals("拓客")) {
                // the stand-in's map finds no place for the store's address: when its answer arrives, the 拓客 page
                // asks to update the address (TuokeItemFragment.locateStore), waited for and closed with its ✕
                AppFixture.waitFor("the 拓客 page's store-address hint", () -> addressHint(main) != null);
                AppFixture.click(addressHint(main).findViewById(R.id.close_view));
            }
            show(main, "main-" + tab);
        }
        System.out.println("screens saved in " + new File(System.getProperty("screens.dir", "target/screens")).getAbsolutePath());
    }

    private static Dialog addressHint(Activity a) {
        for (Dialog d : AppFixture.dialogs(a)) {
            View hint = d.findViewById(R.id.hint_content);
            if (hint instanceof TextView && ((TextView) hint).getText().toString().contains("无法定位到区县")) {
                return d;
            }
        }
        return null;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private void show(Activity a, String name) {
        String file = String.format("%02d-%s", ++step, name);
        AppFixture.screenshot(a, file);
        System.out.println("== " + file + " (" + a.getClass().getSimpleName() + ")");
        for (String t : AppFixture.visibleTexts(a)) {
            System.out.println("   " + t.replace("\n", " / "));
        }
    }
}
