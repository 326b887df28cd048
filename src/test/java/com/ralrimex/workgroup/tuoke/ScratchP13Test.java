package com.ralrimex.workgroup.tuoke;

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
public class ScratchP13Test {
    AppFixture app;

    @Before public void setUp() { app = AppFixture.start(); }
    @After public void tearDown() { app.stop(); }

    @Test
    public void tuoke() {
        MainActivity main = app.loginToMain().get();
        System.out.println("P13 MAIN " + AppFixture.visibleTexts(main));
        for (android.app.Dialog d : AppFixture.dialogs(main)) d.dismiss();
        AppFixture.openTab(main, "拓客");
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { System.out.println("P13 waited"); }
        System.out.println("P13 TUOKE " + AppFixture.visibleTexts(main));
        AppFixture.screenshot(main, "p13-tuoke-0");
        for (android.app.Dialog d : AppFixture.dialogs(main)) d.dismiss();
        AppFixture.screenshot(main, "p13-tuoke-1");
        AppFixture.clickText(main, "精准搜索");
        android.app.Activity search = app.follow(main).get();
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { System.out.println("P13 waited"); }
        System.out.println("P13 SEARCH " + AppFixture.visibleTexts(search));
        AppFixture.screenshot(search, "p13-search-0");
        dump(search.getWindow().getDecorView(), "");
        System.out.println("P13 ROWS " + app.backend.rows("companyDataWebService"));
    }

    @Test
    public void pay() {
        java.util.Map<String, Object> listing = new java.util.HashMap<>();
        listing.put("cid", app.cid);
        listing.put("username", app.boss);
        listing.put("wxno", "wang-wx");
        listing.put("status", "0");
        java.util.Map<String, Object> row = new java.util.HashMap<>(listing);
        row.put("payToMe", listing);
        app.insert("payToMeWebService", row);
        System.out.println("P13 ROWS " + app.backend.rows("payToMeWebService"));
        MainActivity main = app.loginToMain().get();
        for (android.app.Dialog d : AppFixture.dialogs(main)) d.dismiss();
        AppFixture.openTab(main, "我");
        AppFixture.clickText(main, "付费联系我");
        android.app.Activity pay = app.follow(main).get();
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { System.out.println("P13 waited"); }
        System.out.println("P13 PAY " + AppFixture.visibleTexts(pay));
        AppFixture.screenshot(pay, "p13-pay-0");
        android.widget.EditText e = pay.findViewById(com.ralrimex.wq.message.R.id.your_wechat_edit);
        System.out.println("P13 PAY wx='" + e.getText() + "' shown=" + e.isShown() + " " + e.getHeight());
    }

    @Test
    public void dbg() {
        try { app.loginToMain(); } catch (Throwable t) {
            System.out.println("P13 DBG " + t);
        }
        try {
            java.lang.reflect.Field f = AppFixture.class.getDeclaredField("started"); f.setAccessible(true);
            for (Object c : (java.util.List) f.get(app)) {
                android.app.Activity a = (android.app.Activity) ((org.robolectric.android.controller.ActivityController) c).get();
                System.out.println("P13 DBG " + a.getClass().getSimpleName() + " " + AppFixture.visibleTexts(a) + " next=" + org.robolectric.Shadows.shadowOf(a).peekNextStartedActivity());
            }
        } catch (Exception e) { System.out.println("P13 DBG " + e); }
    }

    @Test
    public void me() {
        MainActivity main = app.loginToMain().get();
        for (android.app.Dialog d : AppFixture.dialogs(main)) d.dismiss();
        AppFixture.openTab(main, "我");
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { System.out.println("P13 waited"); }
        System.out.println("P13 ME " + AppFixture.visibleTexts(main));
        AppFixture.screenshot(main, "p13-me-0");
        AppFixture.click(main.findViewById(com.ralrimex.wq.message.R.id.nickHeadLayout));
        android.app.Activity acct = app.follow(main).get();
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { System.out.println("P13 waited"); }
        System.out.println("P13 ACCOUNT " + AppFixture.visibleTexts(acct));
        AppFixture.screenshot(acct, "p13-account-0");
        AppFixture.clickText(acct, "修改个人信息");
        android.app.Activity edit = app.follow(acct).get();
        try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { System.out.println("P13 waited"); }
        System.out.println("P13 EDIT " + AppFixture.visibleTexts(edit));
        AppFixture.screenshot(edit, "p13-edit-0");
        dump(edit.getWindow().getDecorView(), "");
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + t);
        if (v instanceof android.view.ViewGroup && ind.length() < 40) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
