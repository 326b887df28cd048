package com.ralrimex.workgroup.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.im.beans.UserBean;
import com.ralrimex.wq.message.R;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the account and company job tests share: the way from the launcher
 * to the login screen, a login that does not expect the five tabs (a user without a company sees
 * one), the next screen a screen asks for, a tap on a list row.
 */
public final class UserSteps {

    private UserSteps() {
    }

    /**
     * Drops the Retrofit clients the app keeps from an earlier test, which point at that test's
     * (stopped) stand-in: they are built once from retrofitUtil.Constant. To be done by
     * AppFixture.pointAppAt; until then each test of these jobs calls it after AppFixture.start().
     */
    public static void freshRetrofit() {
        for (Class<?> c : new Class<?>[] {com.ralrimex.workgroup.retrofitUtil.RetrofitHttpRequest.class,
                com.ralrimex.workgroup.retrofitUtil.RetrofitNetHttpRequest.class,
                com.ralrimex.workgroup.retrofitUtil.RetrofitPubHttpRequest.class}) {
            try {
                java.lang.reflect.Field request = c.getDeclaredField("request");
                request.setAccessible(true);
                request.set(null, null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** From the launcher through the consent and the guide to the login screen (LoginFirstActivity). */
    public static Activity loginScreen(AppFixture app) {
        Activity welcome = app.launch().get();
        Dialog consent = AppFixture.waitForDialog(welcome);
        AppFixture.click(consent.findViewById(R.id.confrim_tv));
        Activity next = app.follow(welcome).get();
        if (next.getClass().getName().endsWith("GuidepageActivity")) {
            AppFixture.swipeGuideToEnd(next);
            AppFixture.click(next.findViewById(R.id.comeon));
            next = app.follow(next).get();
        }
        if (!(next instanceof LoginFirstActivity)) {
            throw new AssertionError("expected the login screen, got " + next.getClass().getName());
        }
        return next;
    }

    /** Phone and password on the login screen, 登录; the screen the login opens (MainActivity). */
    public static Activity logIn(AppFixture app, String user, String password) {
        Activity login = loginScreen(app);
        ((EditText) login.findViewById(R.id.user_first_name)).setText(user);
        ((EditText) login.findViewById(R.id.user_pass)).setText(password);
        AppFixture.click(login.findViewById(R.id.login_first_btn));
        return app.followLogin(login, user).get();
    }

    /** The company registration (BusinessRegisterActivity): its name and a typed address, 下一步; the main screen it opens. */
    public static MainActivity registerCompany(AppFixture app, Activity register, String name, String address) {
        ((EditText) register.findViewById(R.id.company_edittext)).setText(name);
        ((EditText) register.findViewById(R.id.address_edit)).setText(address);
        AppFixture.click(register.findViewById(R.id.next_one));
        MainActivity main = (MainActivity) next(app, register);
        AppFixture.waitForTabs(main);
        return main;
    }

    /** Waits until `from` asks for a screen (passing over permission requests) and starts it. */
    public static Activity next(AppFixture app, Activity from) {
        AppFixture.waitFor("a screen started from " + from.getClass().getSimpleName(), () -> asksForScreen(from));
        return app.follow(from).get();
    }

    /** Whether `from` asked for a screen of this app (permission requests are dropped). */
    public static boolean asksForScreen(Activity from) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
            i = shadowOf(from).peekNextStartedActivity();
        }
        return i != null;
    }

    /**
     * Waits until the code screen (ValidateActivity) holds the SMS code it read from its reply, which
     * it compares the typed code with: nothing on the screen shows when that is in.
     */
    public static void waitForCodeRead(Activity validate) {
        AppFixture.waitFor("the screen to read the SMS code", () -> {
            try {
                java.lang.reflect.Field user = ValidateActivity.class.getDeclaredField("userBean");
                user.setAccessible(true);
                UserBean read = (UserBean) user.get(validate);
                return read != null && read.getRadomcode() != null && !read.getRadomcode().isEmpty();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** The text of the last toast (plain, or the app's own toast with a text view). */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        String text = ShadowToast.getTextOfLatestToast();
        if (text == null && toast.getView() instanceof TextView) {
            text = ((TextView) toast.getView()).getText().toString();
        }
        return text;
    }

    /** Waits for a toast with this text. */
    public static void waitForToast(String text) {
        AppFixture.waitFor("the toast \"" + text + "\" (last: " + lastToast() + ")", () -> text.equals(lastToast()));
    }

    /** Taps the row of a visible list (on the screen or its dialogs) that shows this text. */
    public static void clickRow(Activity activity, String text) {
        List<View> roots = new ArrayList<>();
        roots.add(activity.getWindow().getDecorView());
        for (Dialog d : AppFixture.dialogs(activity)) {
            roots.add(d.getWindow().getDecorView());
        }
        for (View root : roots) {
            if (clickRow(root, text)) {
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row \"" + text + "\" on " + activity.getClass().getSimpleName()
                + ": " + AppFixture.visibleTexts(activity));
    }

    private static boolean clickRow(View v, String text) {
        if (v instanceof AdapterView && v.isShown()) {
            AdapterView<?> list = (AdapterView<?>) v;
            for (int i = 0; i < list.getChildCount(); i++) {
                List<String> texts = new ArrayList<>();
                texts(list.getChildAt(i), texts);
                if (texts.contains(text)) {
                    AppFixture.click(list.getChildAt(i));
                    return true;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (clickRow(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                texts(g.getChildAt(i), out);
            }
        }
    }
}
