package com.ralrimex.workgroup.workbench;

import android.app.Activity;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import java.util.*;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScratchP14Test {
    private AppFixture app;
    @Before public void setUp() { app = AppFixture.start(); }
    @After public void tearDown() { app.stop(); }
    Map<String,Object> m(Object... kv) { Map<String,Object> r = new LinkedHashMap<>(); for (int i=0;i<kv.length;i+=2) r.put((String)kv[i], kv[i+1]); return r; }
    void idle() { AppFixture.settle(1500); }

    @Test public void redbag() {
        app.insert("companyWebService", m("cid", app.cid, "stype", "beauty_parlor"));
        app.insert("authority", m("cid", app.cid, "rid", "1", "value", "9999"));
        app.insert("consumerTypeWebService", m("id", "2", "cid", app.cid, "name", "意向客户"));
        app.insert("consumerWebService", m("cid", app.cid, "sid", app.sid, "username", "13500000001", "name", "张三", "type", "2", "belong", app.boss, "createtime", "2026-01-01 10:00:00"));
        app.insert("redBagsSetWebService", m("cid", app.cid, "sid", app.sid, "setid", "0001", "value", "1"));
        app.insert("redBagsSetWebService", m("cid", app.cid, "sid", app.sid, "setid", "0002", "value", "10"));
        app.insert("redBagsSetWebService", m("cid", app.cid, "sid", app.sid, "setid", "0003", "value", "30"));
        MainActivity main = app.loginToMain().get();
        for (android.app.Dialog d : AppFixture.dialogs(main)) d.dismiss();
        AppFixture.openTab(main, "客户");
        idle(); System.out.println("CUST0 " + AppFixture.visibleTexts(main));
        AppFixture.waitForText(main, "张三");
        System.out.println("CUST " + AppFixture.visibleTexts(main));
        clickRow(main, "张三");
        Activity card = app.follow(main).get();
        idle();
        System.out.println("CARD " + card.getClass() + AppFixture.visibleTexts(card));
        AppFixture.screenshot(card, "p14-card");
        AppFixture.click(card.findViewById(com.ralrimex.wq.message.R.id.function_menu));
        idle();
        android.widget.PopupWindow pw = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        System.out.println("POPUP " + pw + " " + (pw == null ? "" : pw.isShowing()));
        android.widget.ListView lv = (android.widget.ListView) pw.getContentView();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object it = lv.getAdapter().getItem(i);
            System.out.println("MENU " + i + " " + ((android.view.MenuItem) it).getTitle());
            if ("发出记录".equals(String.valueOf(((android.view.MenuItem) it).getTitle()))) lv.performItemClick(null, i, i);
        }
        Activity bag = app.follow(card).get();
        idle();
        System.out.println("BAG " + bag.getClass() + AppFixture.visibleTexts(bag));
        AppFixture.screenshot(bag, "p14-redbag");
        AppFixture.clickText(bag, "QQ");
        idle();
        System.out.println("ROWS " + app.backend.rows("redBagsBasicWebService") + " toast " + AppFixture.lastToast());
        org.robolectric.shadows.ShadowActivity sb = shadowOf(bag);
        System.out.println("RESULT " + sb.getResultCode() + " " + sb.getResultIntent() + " finishing " + bag.isFinishing());
        shadowOf(card).receiveResult(shadowOf(card).getNextStartedActivityForResult().intent, sb.getResultCode(), sb.getResultIntent());
        idle();
        System.out.println("toast after QQ " + AppFixture.lastToast());
    }


    MainActivity login() {
        app.insert("companyWebService", m("cid", app.cid, "stype", "beauty_parlor"));
        app.insert("authority", m("cid", app.cid, "rid", "1", "value", "9999"));
        MainActivity main = app.loginToMain().get();
        for (android.app.Dialog d : AppFixture.dialogs(main)) d.dismiss();
        return main;
    }
    com.ralrimex.workgroup.baselibrary.beans.StoreBean store() {
        return com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager.getInstance().getStoreBeans().get(0);
    }
    Activity show(Activity from, String name) {
        Activity a = app.follow(from).get();
        idle();
        System.out.println("SHOW " + name + " " + a.getClass().getSimpleName() + " " + AppFixture.visibleTexts(a));
        AppFixture.screenshot(a, "p14-" + name);
        return a;
    }
    @Test public void stores() {
        MainActivity main = login();
        com.ralrimex.workgroup.utils.NavigateUtil.startCommonSettingStoreManagerActivity(main);
        Activity hub = show(main, "storehub");
        AppFixture.click(hub.findViewById(com.ralrimex.wq.message.R.id.store_manager));
        Activity det = show(hub, "storedetail");
        AppFixture.click(hub.findViewById(com.ralrimex.wq.message.R.id.add_store));
        show(hub, "storepay");
    }
    @Test public void weixin() {
        app.insert("weChatPubNoWebService", m("cid", app.cid, "sid", app.sid, "name", "测试公众号"));
        MainActivity main = login();
        com.ralrimex.workgroup.utils.NavigateUtil.startChooseStoreListActivity(main, 30);
        Activity pick = show(main, "pick30");
        clickRow(pick, "总店");
        show(pick, "weixin");
    }
    @Test public void lists() {
        MainActivity main = login();
        com.ralrimex.workgroup.utils.NavigateUtil.startStoreSaleActivity(main, store());
        show(main, "sale");
        com.ralrimex.workgroup.utils.NavigateUtil.startStoreServiceListFragmentActivity(main, store());
        show(main, "servicelist");
        com.ralrimex.workgroup.utils.NavigateUtil.startBusinessReportActivity(main);
        show(main, "reports");
        com.ralrimex.workgroup.utils.NavigateUtil.startRobotAttenceBossFragmentActivity(main, store());
        show(main, "attendance");
        com.ralrimex.workgroup.utils.NavigateUtil.startTrainMainTabActivity(main, store());
        show(main, "train");
    }
    static void clickRow(android.app.Activity a, String text) {
        android.view.View v = find(a.getWindow().getDecorView(), text);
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

    static void dump(android.view.View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        String extra = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView) v).getAdapter() != null) extra += " count=" + ((android.widget.AdapterView) v).getAdapter().getCount();
        System.out.println("D " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }
}
