package com.ralrimex.workgroup.WechatFuns;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.member.activity.WeChatFunsDetailActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J62, WeChat fans: the store's fan list, a fan's profile, merging a fan with a colleague; on the
 * stand-in backend. The list is reached through the store picker's type 34, which the code offers
 * and no screen of this build starts, so the test starts the picker with it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WechatFunsJobsTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        app.insert("weChatFunsWebService", row("cid", app.cid, "sid", app.sid, "openid", "o-fan-1",
                "name", "小红", "sex", "2", "city", "杭州", "followdate", "2024-05-01 09:00:00",
                "modifytime", "2024-05-02 09:00:00"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void explore() {
        app.insert("weChatPubNoWebService", row("cid", app.cid, "sid", app.sid, "name", "测试公众号"));
        MainActivity main = app.loginToMain().get();
        NavigateUtil.startChooseStoreListActivity(main, 34);
        Activity picker = app.follow(main).get();
        AppFixture.waitForText(picker, AppFixture.STORE_NAME);
        System.out.println("PICKER " + AppFixture.visibleTexts(picker));
        clickRow(picker, AppFixture.STORE_NAME);
        Toast t = ShadowToast.getLatestToast();
        System.out.println("TOAST " + (t != null && t.getView() instanceof TextView ? ((TextView) t.getView()).getText() : ShadowToast.getTextOfLatestToast()));
        System.out.println("NEXT " + shadowOf(picker).peekNextStartedActivity());
        Activity fans = followApp(picker);
        for (int k = 0; k < 10; k++) { AppFixture.waitFor("y", () -> true); try { Thread.sleep(100);} catch (Exception x) {} }
        System.out.println("FANS " + AppFixture.visibleTexts(fans));
        AppFixture.screenshot(fans, "p11-j62-fans");
        dump(fans.getWindow().getDecorView(), "");
    }

    /** The app's own screen `from` asked for last (a permission request may come first). */
    private Activity followApp(Activity from) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                try {
                    @SuppressWarnings("unchecked")
                    Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                    return app.start(type, next).get();
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " started no screen");
    }

    /** Taps the list row showing this text, as a finger on the list does. */
    private static void clickRow(Activity activity, String text) {
        View row = find(activity.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        AbsListView list = (AbsListView) row.getParent();
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        AppFixture.waitFor("the tap's answer", () -> true);
    }

    private static View find(View root, String text) {
        ArrayDeque<View> queue = new ArrayDeque<>();
        queue.add(root);
        while (!queue.isEmpty()) {
            View v = queue.poll();
            if (v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return v;
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    queue.add(((ViewGroup) v).getChildAt(i));
                }
            }
        }
        throw new AssertionError("no " + text + " on screen");
    }

    static void dump(android.view.View v, String ind) {
        String t = v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "";
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) {}
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " vis=" + v.getVisibility() + " " + v.getLeft() + "," + v.getTop() + " " + v.getWidth() + "x" + v.getHeight() + (v.isClickable() ? " C" : "") + t);
        if (v instanceof android.view.ViewGroup && ind.length() < 50 && v.getVisibility() == 0) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), ind + "  ");
        }
    }

    private static Map<String, Object> row(String... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }
}
