package com.ralrimex.workgroup.nursing;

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
public class ExploreP15Test {
    private AppFixture app;
    @Before public void setUp() { app = AppFixture.start(); }
    @After public void tearDown() { app.stop(); }
    static Map<String,Object> m(Object... kv) { Map<String,Object> r = new LinkedHashMap<>(); for (int i=0;i<kv.length;i+=2) r.put((String)kv[i], kv[i+1]); return r; }
    static void idle() { try { AppFixture.waitFor("x", () -> false); } catch (Throwable t) { } }

    @Test public void nursing() {
        app.insert("consumerTypeWebService", m("id", "2", "cid", app.cid, "name", "意向客户"));
        app.insert("consumerWebService", m("cid", app.cid, "sid", app.sid, "username", "13500000001", "name", "张三", "type", "2", "belong", app.boss, "createtime", "2026-01-01 10:00:00"));
        app.insert("cardItemAssortmentWebService", m("id", "7", "cid", app.cid, "sid", app.sid, "name", "护理卡"));
        Map<String,Object> hour = app.insert("cardItemDurationWebService", m("cid", app.cid, "sid", app.sid, "duration", "1.5"));
        app.insert("consumerAndCardWebService", m("cid", app.cid, "sid", app.sid, "username", "13500000001", "ctid", "CT1001", "remainder", "10",
                "cardItem", m("ctid", "CT1001", "name", "面部护理", "ciaid", "7", "cidid", String.valueOf(hour.get("id")), "unitprice", "128")));
        app.insert("cardItemWebService", m("cid", app.cid, "sid", app.sid, "ctid", "CT1001", "name", "面部护理", "ciaid", "7", "cidid", String.valueOf(hour.get("id")), "unitprice", "128", "cardopen", "1"));
        app.insert("storeWebService", m("sid", app.sid, "ispayed", "1", "allowusedays", "365"));
        MainActivity main = app.loginToMain().get();
        for (android.app.Dialog d : AppFixture.dialogs(main)) d.dismiss();
        AppFixture.openTab(main, "客户");
        AppFixture.waitForText(main, "张三");
        clickRow(main, "张三");
        Activity card = app.follow(main).get();
        idle();
        System.out.println("P15 CARD " + card.getClass() + AppFixture.visibleTexts(card));
        AppFixture.screenshot(card, "p15-card");
        AppFixture.clickText(card, "护理记录");
        Activity choose = app.follow(card).get();
        idle();
        System.out.println("P15 CHOOSE " + choose.getClass() + AppFixture.visibleTexts(choose));
        AppFixture.screenshot(choose, "p15-choose");
        AppFixture.clickText(choose, "开护理单");
        Activity cards = app.follow(choose).get();
        idle();
        System.out.println("P15 CARDS " + cards.getClass() + AppFixture.visibleTexts(cards));
        AppFixture.screenshot(cards, "p15-cards");
        dump(cards.getWindow().getDecorView(), "");
        System.out.println("P15 toast " + AppFixture.lastToast());
    }

    static void dump(android.view.View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        String extra = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        if (v instanceof android.widget.AdapterView && ((android.widget.AdapterView) v).getAdapter() != null) extra += " count=" + ((android.widget.AdapterView) v).getAdapter().getCount();
        System.out.println("P15D " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + extra);
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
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
}
