package com.ralrimex.workgroup.nursing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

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
        AppFixture.closeEditionChooser(main);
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
        // its plug-in request goes out after a delay; the grid shows the plug-ins once it has read them
        AdapterView<?> grid = f.getView().findViewById(com.ralrimex.wq.message.R.id.dynamic_grid);
        AppFixture.waitFor("the plug-in grid's entries", () -> grid.isShown() && grid.getChildCount() > 0);
        // each load of the grid asks for its plug-ins, and each answer redraws it
        AppFixture.settle();
        return f;
    }

    /** Taps the list row (any AdapterView) showing this text, else its nearest clickable parent. */
    public static void clickRow(View root, String text) {
        View v = AppFixture.findText(root, text);
        if (v == null) {
            throw new AssertionError("no row " + text);
        }
        while (!(v.getParent() instanceof AdapterView) && !v.isClickable()) {
            v = (View) v.getParent();
        }
        AppFixture.click(v);
    }

    public static void clickRow(Activity a, String text) {
        clickRow(a.getWindow().getDecorView(), text);
    }
}
