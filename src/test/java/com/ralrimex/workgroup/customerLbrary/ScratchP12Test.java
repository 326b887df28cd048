package com.ralrimex.workgroup.customerLbrary;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchP12Test {
    AppFixture app;

    @Before public void setUp() { app = AppFixture.start(); }
    @After public void tearDown() { app.stop(); }

    @Test
    public void contacts() {
        android.database.MatrixCursor c = new android.database.MatrixCursor(new String[]{"contact_id", "data1", "photo_id", "display_name"});
        c.addRow(new Object[]{1L, "+86 135-0000-0011", 0L, "赵六"});
        c.addRow(new Object[]{2L, "13500000012", 0L, "孙七"});
        c.addRow(new Object[]{3L, "13500000001", 0L, "张三"});
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("com.android.contacts", new android.content.ContentProvider() {
            public boolean onCreate() { return true; }
            public android.database.Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) { c.moveToPosition(-1); return c; }
            public String getType(android.net.Uri u) { return null; }
            public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
            public int delete(android.net.Uri u, String s, String[] a) { return 0; }
            public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
        });
        java.util.Map<String, Object> t = new java.util.LinkedHashMap<>();
        t.put("id", "2"); t.put("cid", app.cid); t.put("name", "意向客户");
        app.insert("consumerTypeWebService", t);
        java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("cid", app.cid); m.put("sid", app.sid); m.put("username", "13500000001"); m.put("name", "张三"); m.put("type", "2"); m.put("belong", app.boss);
        app.insert("consumerWebService", m);
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_CONTACTS, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity main = app.loginToMain().get();
        for (android.app.Dialog d : AppFixture.dialogs(main)) d.dismiss();
        AppFixture.openTab(main, "客户");
        AppFixture.waitForText(main, "张三");
        AppFixture.clickText(main, "新增客户");
        android.widget.PopupWindow pw = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("P12 POPUP " + pw);
        dump(pw.getContentView(), "");
        clickRow(pw.getContentView(), "从通讯录选择");
        android.app.Activity pick = app.follow(main).get();
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable e) { System.out.println("P12 waited"); }
        System.out.println("P12 CONTACTS " + AppFixture.visibleTexts(pick));
        AppFixture.screenshot(pick, "p12-contacts");
        { android.view.View r = find(pick.getWindow().getDecorView(), "13500000001"); while (!(r.getParent() instanceof android.widget.AdapterView)) r = (android.view.View) r.getParent(); dump(r, ""); }
        clickItem(pick, "赵六");
        clickItem(pick, "孙七");
        AppFixture.clickText(pick, "确定");
        org.robolectric.shadows.ShadowActivity sp = org.robolectric.Shadows.shadowOf(pick);
        org.robolectric.Shadows.shadowOf(main).receiveResult(org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent, sp.getResultCode(), sp.getResultIntent());
        try { AppFixture.waitFor("x", () -> app.backend.rows("consumerWebService").size() > 1); } catch (Throwable e) { System.out.println("P12 waited"); }
        System.out.println("P12 ROWS " + app.backend.rows("consumerWebService"));
        System.out.println("P12 TOAST " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable e) { System.out.println("P12 waited"); }
        System.out.println("P12 CUST " + AppFixture.visibleTexts(main));
    }

    @Test
    public void customers() {
        String[][] types = {{"2", "意向客户"}, {"3", "成交客户"}, {"5", "新客户"}};
        for (String[] t : types) {
            java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("id", t[0]); m.put("cid", app.cid); m.put("name", t[1]);
            app.insert("consumerTypeWebService", m);
        }
        String[][] cs = {{"13500000001", "张三", "2"}, {"13500000002", "李四", "3"}, {"13500000003", "王五", "2"}};
        for (String[] c : cs) {
            java.util.Map<String, Object> m = new java.util.LinkedHashMap<>();
            m.put("cid", app.cid); m.put("sid", app.sid); m.put("username", c[0]); m.put("name", c[1]);
            m.put("type", c[2]); m.put("belong", app.boss); m.put("createtime", "2026-01-0" + c[0].substring(10) + " 10:00:00");
            app.insert("consumerWebService", m);
        }
        java.util.Map<String, Object> art = new java.util.LinkedHashMap<>();
        art.put("types", "问候"); art.put("librarytype", "问候"); art.put("title", "节日问候"); art.put("content", "<p>新春快乐，到店有礼</p>");
        app.insert("advertorialLibraryWebService", art);
        MainActivity main = app.loginToMain().get();
        for (android.app.Dialog d : AppFixture.dialogs(main)) d.dismiss();
        AppFixture.openTab(main, "客户");
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { System.out.println("P12 waited"); }
        System.out.println("P12 CUST " + AppFixture.visibleTexts(main));
        AppFixture.screenshot(main, "p12-customers-0");
        AppFixture.openTab(main, "工作台");
        AppFixture.waitForText(main, "短信机器人");
        AppFixture.clickText(main, "短信机器人");
        android.app.Activity pick = app.follow(main).get();
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { System.out.println("P12 waited"); }
        System.out.println("P12 PICK " + pick.getClass() + AppFixture.visibleTexts(pick));
        AppFixture.screenshot(pick, "p12-sms-pick");
        clickRow(pick, "王五");
        clickRow(pick, "李四");
        AppFixture.clickText(pick, "确定");
        org.robolectric.shadows.ShadowActivity sp = org.robolectric.Shadows.shadowOf(pick);
        System.out.println("P12 RESULT " + sp.getResultCode() + " " + sp.getResultIntent().getSerializableExtra("list_cutomerbean"));
        try { java.lang.reflect.Method m = null; for (Class<?> c = main.getClass(); m == null && c != null; c = c.getSuperclass()) { try { m = c.getDeclaredMethod("getCurrentFragment"); } catch (NoSuchMethodException e) {} } m.setAccessible(true); System.out.println("P12 CUR " + m.invoke(main)); } catch (Exception e) { e.printStackTrace(); }
        org.robolectric.Shadows.shadowOf(main).receiveResult(org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent, sp.getResultCode(), sp.getResultIntent());
        android.app.Activity lib = app.follow(main).get();
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { System.out.println("P12 waited"); }
        System.out.println("P12 LIB " + lib.getClass() + AppFixture.visibleTexts(lib));
        AppFixture.screenshot(lib, "p12-sms-lib");
        dump(lib.getWindow().getDecorView(), "");
        AppFixture.clickText(lib, "直发");
        org.robolectric.shadows.ShadowActivity sl = org.robolectric.Shadows.shadowOf(lib);
        org.robolectric.Shadows.shadowOf(main).receiveResult(org.robolectric.Shadows.shadowOf(main).getNextStartedActivityForResult().intent, sl.getResultCode(), sl.getResultIntent());
        android.content.Intent sms = org.robolectric.Shadows.shadowOf(main).getNextStartedActivity();
        System.out.println("P12 SMS " + sms + " " + sms.getData() + " " + sms.getStringExtra("sms_body"));
    }

    static void dump(android.view.View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        String extra = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView) v).getAdapter() != null) extra += " count=" + ((android.widget.AdapterView) v).getAdapter().getCount();
        System.out.println("P12D " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    static void clickRow(android.app.Activity a, String text) { clickRow(a.getWindow().getDecorView(), text); }
    static void clickRow(android.view.View root, String text) {
        android.view.View v = find(root, text);
        if (v == null) throw new AssertionError("no row " + text);
        while (!(v.getParent() instanceof android.widget.AdapterView)) v = (android.view.View) v.getParent();
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
        int pos = list.getPositionForView(v);
        list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
    }
    static android.view.View find(android.view.View v, String text) {
        if (v.getVisibility() != android.view.View.VISIBLE) return null;
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { android.view.View f = find(g.getChildAt(i), text); if (f != null) return f; }
        }
        return null;
    }

    static android.widget.ListView findList(android.view.View v, String name) {
        if (v instanceof android.widget.ListView) {
            android.widget.ListView l = (android.widget.ListView) v;
            for (int i = 0; l.getAdapter() != null && i < l.getAdapter().getCount(); i++) {
                Object o = l.getAdapter().getItem(i);
                if (o instanceof com.ralrimex.workgroup.baselibrary.beans.CustomerBean && name.equals(((com.ralrimex.workgroup.baselibrary.beans.CustomerBean) o).getName())) return l;
            }
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) { android.widget.ListView f = findList(g.getChildAt(i), name); if (f != null) return f; }
        }
        return null;
    }
    static void clickItem(android.app.Activity a, String name) {
        android.widget.ListView l = findList(a.getWindow().getDecorView(), name);
        if (l == null) throw new AssertionError("no item " + name);
        for (int i = 0; i < l.getAdapter().getCount(); i++) {
            Object o = l.getAdapter().getItem(i);
            if (o instanceof com.ralrimex.workgroup.baselibrary.beans.CustomerBean && name.equals(((com.ralrimex.workgroup.baselibrary.beans.CustomerBean) o).getName())) {
                l.performItemClick(l.getAdapter().getView(i, null, l), i, l.getAdapter().getItemId(i));
                org.robolectric.shadows.ShadowLooper.idleMainLooper();
                return;
            }
        }
    }
}
