package com.ralrimex.inoutstock;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.CompanyBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

/**
 * The inoutstock screens' test setting: the shared fixture (the app pointed at the backend stand-in,
 * a boss with a company and a store) and the member signed in as the login leaves PersonInfoManager,
 * so that a screen can be started with the extras its caller passes.
 */
public final class InOutStockEnv {

    public final AppFixture app;
    public final BackendServer backend;
    public final CompanyBean company = new CompanyBean();
    public final MemberBean boss = new MemberBean();
    public final StoreBean store = new StoreBean();

    public InOutStockEnv() {
        this(new HashMap<String, Object>());
    }

    /** storeExtra: more fields of the store's row, e.g. the day's figures the backend keeps for it. */
    public InOutStockEnv(Map<String, Object> storeExtra) {
        app = AppFixture.start();
        // as after the welcome screen and login
        debug.BaseApplication.getInstance().setLaunching(false);
        backend = app.backend;
        company.setCid(app.cid);
        company.setName(AppFixture.COMPANY_NAME);
        company.setResponsible(app.boss);
        boss.setCid(app.cid);
        boss.setUsername(app.boss);
        boss.setName(AppFixture.BOSS_NAME);
        boss.setRid("1");
        Map<String, Object> storeFields = map("cid", app.cid, "name", "总店", "manager", app.boss);
        storeFields.putAll(storeExtra);
        store.setCid(app.cid);
        store.setSid(String.valueOf(backend.insert("storeWebService", storeFields).get("sid")));
        store.setName("总店");
        PersonInfoManager.getInstance().setCompanyBean(company);
        PersonInfoManager.getInstance().setMemberBean(boss);
        PersonInfoManager.getInstance().setStoreBean(store);
    }

    public void stop() {
        app.stop();
    }

    public static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** Runs the main looper until the condition holds (replies come back from a worker thread). */
    public static void waitFor(BooleanSupplier done) {
        AppFixture.waitFor("the condition", done);
    }

    /** Lets the requests a screen started come back. */
    public static void settle() {
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    public List<Map<String, Object>> rows(String table) {
        return backend.rows(table);
    }

    /** The text of the latest toast; BaseActivity shows its toasts as a TextView. */
    public static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof android.widget.TextView) {
            return ((android.widget.TextView) toast.getView()).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The texts shown under the view, in layout order. */
    public static String texts(View root) {
        StringBuilder sb = new StringBuilder();
        collect(root, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof android.widget.TextView) {
            CharSequence t = ((android.widget.TextView) v).getText();
            if (t != null && t.length() > 0) {
                sb.append(t).append(" | ");
            }
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(View v) {
        if (!v.performClick()) {
            throw new AssertionError("no click listener on " + v);
        }
        settle();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }
}
