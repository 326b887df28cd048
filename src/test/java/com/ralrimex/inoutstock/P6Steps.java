package com.ralrimex.inoutstock;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;
import com.ralrimex.workgroup.customer.activity.CustomerDetailActivity;
import com.ralrimex.workgroup.main.MainActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the inoutstock jobs' tests share: the boss logged in through the app's own start, a customer
 * 张三 of the store, her card (客户 tab → the row) and its menu, and the taps the job screens take.
 */
public final class P6Steps {

    public static final String CUSTOMER = "13812345678";

    private P6Steps() {
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The company's edition chosen (its boss holds every authority, as registered) and the customer 张三 of the store. */
    public static void seed(AppFixture app, Object... customerFields) {
        app.insert("companyWebService", row("cid", app.cid, "stype", "beauty_parlor"));
        app.insert("consumerTypeWebService", row("id", "2", "cid", app.cid, "name", "意向客户"));
        Map<String, Object> customer = row("cid", app.cid, "sid", app.sid, "username", CUSTOMER, "name", "张三",
                "type", "2", "belong", app.boss, "remainder", "0");
        customer.putAll(row(customerFields));
        app.insert("consumerWebService", customer);
    }

    /** seed, then the app's own start to its main screen (the edition chosen, nothing stands over it). */
    public static MainActivity login(AppFixture app, Object... customerFields) {
        seed(app, customerFields);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS);
        return app.loginToMain().get();
    }

    /** login (more fields of the customer's row given), 客户 tab, the customer's row: her card (CustomerDetailActivity). */
    public static Activity customerCard(AppFixture app, Object... customerFields) {
        MainActivity main = login(app, customerFields);
        AppFixture.openTab(main, "客户");
        AppFixture.waitForText(main, "张三");
        tapRow(main, "张三");
        Activity card = follow(app, main);
        AppFixture.waitForText(card, CUSTOMER); // the card shows itself once it has read the customer
        return card;
    }

    /** The customer card's menu, then the item with this title: the screen it starts. */
    public static Activity menu(AppFixture app, Activity card, String item) {
        openMenu(card);
        popupItem(item);
        return follow(app, card);
    }

    /**
     * The customer card's menu. The first commit hides the card's ⋮ (function_menu) and never shows it,
     * so no finger opens the menu: it is shown the way the ⋮'s click listener shows it (showPopupMenu);
     * its items are then tapped as a finger taps them.
     */
    public static void openMenu(Activity card) {
        try {
            Method show = CustomerDetailActivity.class.getDeclaredMethod("showPopupMenu", View.class);
            show.setAccessible(true);
            show.invoke(card, card.findViewById(com.ralrimex.wq.message.R.id.function_menu));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** Picks the item with this title from the popup menu showing now. */
    public static void popupItem(String item) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AdapterView<?> list = (AdapterView<?>) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object o = list.getAdapter().getItem(i);
            String title = o instanceof android.view.MenuItem ? String.valueOf(((android.view.MenuItem) o).getTitle()) : String.valueOf(o);
            if (title.equals(item)) {
                AppFixture.clickItem(list, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + item + " in the menu");
    }

    /** The app screen `from` starts next (permission requests passed over), once it has its first replies. */
    public static Activity follow(AppFixture app, Activity from) {
        AppFixture.waitFor(from.getClass().getSimpleName() + " to start a screen of the app", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            while (next != null && next.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                next = shadowOf(from).peekNextStartedActivity();
            }
            return next != null;
        });
        Activity next = app.follow(from).get();
        // a screen asks its server behind a 正在提交… dialog, which closes with the reply
        AppFixture.waitFor(next.getClass().getSimpleName() + "'s replies", () -> AppFixture.dialogs(next).stream()
                .noneMatch(d -> AppFixture.findText(d.getWindow().getDecorView(), "正在提交…") != null));
        return next;
    }

    /** `from` closes with its result, which goes back to `to`, the screen that asked for it. */
    public static void returnResult(Activity from, Activity to) {
        org.robolectric.shadows.ShadowActivity f = shadowOf(from);
        if (!from.isFinishing()) {
            throw new AssertionError(from.getClass().getSimpleName() + " did not close");
        }
        shadowOf(to).receiveResult(from.getIntent(), f.getResultCode(), f.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The view of the screen's fragment of this type (nested fragments included). */
    public static View fragmentView(Activity a, Class<?> type) {
        View v = fragmentView(((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager(), type);
        if (v == null) {
            throw new AssertionError("no " + type.getSimpleName() + " on " + a.getClass().getSimpleName());
        }
        return v;
    }

    private static View fragmentView(android.support.v4.app.FragmentManager fm, Class<?> type) {
        for (android.support.v4.app.Fragment f : fm.getFragments()) {
            if (f == null) {
                continue;
            }
            if (type.isInstance(f)) {
                return f.getView();
            }
            View v = fragmentView(f.getChildFragmentManager(), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Taps the view with this id inside the list row that shows this text (once the screen shows it). */
    public static void tapInRow(Activity a, String text, int id) {
        AppFixture.waitForText(a, text);
        View v = AppFixture.findText(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no row " + text + " in " + AppFixture.visibleTexts(a));
        }
        while (v.findViewById(id) == null) {
            v = (View) v.getParent();
        }
        AppFixture.click(v.findViewById(id));
    }

    /** Taps the list row showing this text (once the screen shows it), as a finger on the list does. */
    public static void tapRow(Activity activity, String text) {
        AppFixture.waitForText(activity, text);
        View v = AppFixture.findText(activity.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no row " + text + " in " + AppFixture.visibleTexts(activity));
        }
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AppFixture.click(v);
        ShadowLooper.idleMainLooper();
    }

    /** The first visible view under v that passes the test. */
    public static View findView(View v, java.util.function.Predicate<View> test) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findView(((ViewGroup) v).getChildAt(i), test);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public static void click(Activity a, int id) {
        AppFixture.click(a.findViewById(id));
    }

    /** Types a value into the number dialog that a tap on an amount field opens. */
    public static void enter(Activity a, int fieldId, String value) {
        click(a, fieldId);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // typed: the text the field already holds is edited (screens may keep a reference to it)
        android.text.Editable typed = ((EditText) dialog.findViewById(R.id.grn_change_dialog_et)).getText();
        typed.replace(0, typed.length(), value);
        AppFixture.click(dialog.findViewById(R.id.grn_change_dialog_right));
    }

    /** What a picker the screen started hands back (request code, RESULT_OK, data). */
    public static void result(Activity a, int requestCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(a, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The customer's spoken confirmation, back from the recorder as an uploaded file. */
    public static void confirmVoice(String path) {
        try {
            Field f = RecordVoiceUtil.class.getDeclaredField("recordLisenter");
            f.setAccessible(true);
            ((RecordDiallog.RecordLisenter) f.get(null)).getResult(path, 5);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
    }

    public static double number(Object value) {
        return Double.parseDouble(String.valueOf(value));
    }
}
