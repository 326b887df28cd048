package com.ralrimex.workgroup.customer;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.customer.fragment.CustomerDetailFragment;
import com.ralrimex.workgroup.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/** Steps the customer jobs' tests share: seeded customers, the 客户 tab, the customer card, taps on rows. */
public final class CustomerSteps {

    private CustomerSteps() {
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The company's customer types 新客户 (5), 意向客户 (2), 成交客户 (3). */
    public static void seedTypes(AppFixture app) {
        app.insert("consumerTypeWebService", row("id", "5", "cid", app.cid, "name", "新客户"));
        app.insert("consumerTypeWebService", row("id", "2", "cid", app.cid, "name", "意向客户"));
        app.insert("consumerTypeWebService", row("id", "3", "cid", app.cid, "name", "成交客户"));
    }

    /** A customer of the boss in the fixture's store; extra key/value pairs are added to the row. */
    public static Map<String, Object> seedCustomer(AppFixture app, String phone, String name, String type, Object... extra) {
        Map<String, Object> m = row("cid", app.cid, "sid", app.sid, "username", phone, "name", name, "type", type,
                "belong", app.boss);
        m.putAll(row(extra));
        return app.insert("consumerWebService", m);
    }

    /** The app's own start, then the 客户 tab listing this customer. */
    public static MainActivity customersTab(AppFixture app, String shown) {
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        AppFixture.openTab(main, "客户");
        AppFixture.waitFor(shown + " listed", () -> listed(main, shown));
        return main;
    }

    /**
     * From the 客户 tab, the card of this customer (CustomerDetailActivity), its phone row shown and its rows built
     * again from the server's answer (CustomerDetailFragment.loadCustomerInfo rebuilds them all, so a view looked up
     * before it is no longer on the screen).
     */
    public static Activity openCard(AppFixture app, MainActivity main, String name, String phone) {
        tapCustomer(main, name);
        Activity card = app.follow(main).get();
        AppFixture.waitForText(card, phone);
        AppFixture.waitFor("the card's rows from the server's answer",
                () -> rowsFromServer(((FragmentActivity) card).getSupportFragmentManager()));
        return card;
    }

    /** Whether the card's detail page holds the customer the server answered, not the one it was started with. */
    private static boolean rowsFromServer(FragmentManager fragments) {
        for (Fragment f : fragments.getFragments()) {
            if (f instanceof CustomerDetailFragment) {
                try {
                    Field shown = CustomerDetailFragment.class.getDeclaredField("customerBean");
                    shown.setAccessible(true);
                    Object started = f.getArguments().getSerializable("CustomerBean");
                    return shown.get(f) != null && shown.get(f) != started;
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            }
            if (f != null && f.isAdded() && rowsFromServer(f.getChildFragmentManager())) {
                return true;
            }
        }
        return false;
    }

    /** Taps the list row showing this text, as a finger on the list does. */
    public static void tapRow(View root, String text) {
        View v = AppFixture.findText(root, text);
        if (v == null) {
            throw new AssertionError("no row " + text);
        }
        while (!(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        AppFixture.click(v);
        ShadowLooper.idleMainLooper();
    }

    public static void tapRow(Activity a, String text) {
        tapRow(a.getWindow().getDecorView(), text);
    }

    /** The shown customer list that holds the customer of this name. */
    public static ListView listOf(View v, String name) {
        if (v instanceof ListView && v.isShown()) {
            ListView l = (ListView) v;
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                Object o = l.getAdapter().getItem(i);
                if (o instanceof CustomerBean && name.equals(((CustomerBean) o).getName())) {
                    return l;
                }
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                ListView f = listOf(g.getChildAt(i), name);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Taps the customer of this name in the shown customer list (the row may be below the screen's edge). */
    public static void tapCustomer(Activity a, String name) {
        ListView l = listOf(a.getWindow().getDecorView(), name);
        if (l == null) {
            throw new AssertionError("no customer " + name + " listed");
        }
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof CustomerBean && name.equals(((CustomerBean) o).getName())) {
                AppFixture.clickItem(l, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
    }

    /** Hands the result the picker screen set back to the screen that started it, as the system does on finish(). */
    public static void returnResult(Activity from, Activity picker) {
        ShadowActivity sp = shadowOf(picker);
        ShadowActivity.IntentForResult asked = shadowOf(from).getNextStartedActivityForResult();
        shadowOf(from).receiveResult(asked.intent, sp.getResultCode(), sp.getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The customers shown in the visible customer lists. */
    public static boolean listed(Activity a, String name) {
        return listOf(a.getWindow().getDecorView(), name) != null;
    }

    /** Picks the item with this title from the popup menu showing now. */
    public static void tapPopupItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()))) {
                AppFixture.clickItem(menu, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + title + " in the menu");
    }
}
