package com.ralrimex.workgroup.nursing;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.fragment.CloudWorkFragment;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.manager.InitDataUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.robolectric.shadows.ShadowLooper;

/** Steps the P15 job tests share (nursing, objectives, red-bag screens). */
public final class P15Steps {

    private P15Steps() {
    }

    /** A row for the stand-in: key, value, key, value ... */
    public static Map<String, Object> row(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            r.put((String) kv[i], kv[i + 1]);
        }
        return r;
    }

    /** Logs in as the boss and closes what the start shows over the main screen. */
    public static MainActivity login(AppFixture app) {
        MainActivity main = app.loginToMain().get();
        for (Dialog d : AppFixture.dialogs(main)) {
            d.dismiss();
        }
        return main;
    }

    /**
     * The dormant plug-in grid (CloudWorkFragment, jobs.md §3) over the main screen, as MainActivity's
     * createFragment builds it; its entries are the company's plug-in rows (pluginPropWebService).
     */
    public static CloudWorkFragment cloudWork(MainActivity main) {
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) {
            // the start's own requests (e.g. the tuoke tab's) are not this job's
        }
        CloudWorkFragment f = new CloudWorkFragment();
        Bundle data = new Bundle();
        data.putSerializable("companyBean", InitDataUtil.getInstance().getCurrentCompanyBean());
        data.putInt("startType", 0);
        f.setArguments(data);
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        f.setUserVisibleHint(true);
        idle(2000); // its plug-in request goes out after a delay
        return f;
    }

    /** Runs the main looper for this long, delayed work included (AppFixture.settle leaves it waiting). */
    public static void idle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            AppFixture.settle(20);
        }
    }

    /** Taps the list row (any AdapterView) showing this text, else its nearest clickable parent. */
    public static void clickRow(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no row " + text);
        }
        while (!(v.getParent() instanceof AdapterView) && !v.isClickable()) {
            v = (View) v.getParent();
        }
        if (!(v.getParent() instanceof AdapterView)) {
            v.performClick();
            ShadowLooper.idleMainLooper();
            return;
        }
        AdapterView<?> list = (AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        ShadowLooper.idleMainLooper();
    }

    public static void clickRow(Activity a, String text) {
        clickRow(a.getWindow().getDecorView(), text);
    }

    /** The visible TextView with exactly this text under root, or null. */
    public static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
