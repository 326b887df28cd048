package com.ralrimex.workgroup.workbench;

import android.app.Activity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.main.MainActivity;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps the store-side jobs' tests share: the boss of the fixture's company (its edition chosen, every
 * authority) logged in through the app's own start, and taps on lists, popups and rows.
 */
public final class BossSteps {

    private BossSteps() {
    }

    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The company's edition already chosen (else the app asks for it first); its boss holds every authority, as registered. */
    public static void seedBoss(AppFixture app) {
        app.insert("companyWebService", row("cid", app.cid, "stype", "beauty_parlor"));
    }

    /** seedBoss, then the app's own start to its main screen, its member cache loaded (screens opened next read it). */
    public static MainActivity login(AppFixture app) {
        seedBoss(app);
        return app.loginToMainWithMembers(app.boss, AppFixture.PASSWORD).get();
    }

    /**
     * Opens a screen the way its hub's code does (launcher: the NavigateUtil call the dormant hub or
     * menu makes) and returns it once it shows the given text.
     */
    public static Activity open(AppFixture app, Activity from, java.util.function.Consumer<Activity> launcher, String shows) {
        while (shadowOf(from).getNextStartedActivity() != null) {
            // what was asked for before (permissions)
        }
        launcher.accept(from);
        Activity screen = app.follow(from).get();
        AppFixture.waitForText(screen, shows);
        return screen;
    }

    /** The store the login gave the boss (the fixture's 总店). */
    public static StoreBean store() {
        return PersonInfoManager.getInstance().getStoreBeans().get(0);
    }

    /** Runs the main looper, delayed work included. */
    public static void idle() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
    }

    public static View find(View root, Predicate<View> test) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static View text(View root, String text) {
        View v = AppFixture.findText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        return v;
    }

    /**
     * Taps the view showing this text under root, on its nearest parent that takes taps. A list that loads twice (as
     * a page that asks when created and again when resumed) may replace the row while the tap waits: the row then
     * shown is tapped.
     */
    public static void tap(View root, String text) {
        View v = text(root, text);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        try {
            AppFixture.click(v);
        } catch (AssertionError replaced) {
            if (v.isAttachedToWindow()) {
                throw replaced;
            }
            tap(root, text);
            return;
        }
        idle();
    }

    /** Taps the list row showing this text, as a finger on the list does. */
    public static void tapRow(Activity activity, String text) {
        View row = text(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AppFixture.click(row);
        idle();
    }

    /** Picks the item with this title from the popup menu showing now. */
    public static void tapPopupItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView menu = (ListView) popup.getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equals(String.valueOf(((MenuItem) menu.getAdapter().getItem(i)).getTitle()))) {
                AppFixture.clickItem(menu, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no " + title + " in the menu");
    }
}
