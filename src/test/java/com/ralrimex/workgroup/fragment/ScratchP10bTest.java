package com.ralrimex.workgroup.fragment;

import android.app.Activity;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;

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
public class ScratchP10bTest {
    AppFixture app;

    @Before public void setUp() { app = AppFixture.start(); }
    @After public void tearDown() { app.stop(); }

    void once(String n) {
        try {
            MainActivity main = app.loginToMain().get();
            System.out.println("OK " + n);
        } catch (AssertionError e) {
            for (Activity a : new Activity[0]) {}
            System.out.println("FAILED " + n + " " + e);
            for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                System.out.println("THREAD " + t.getKey().getName() + " " + t.getKey().getState());
                int k = 0;
                for (StackTraceElement el : t.getValue()) { if (k++ < 14) System.out.println("THREAD    " + el); }
            }
            android.app.Activity top = org.robolectric.Robolectric.buildActivity(Activity.class).get();
            throw e;
        }
    }
    @Test public void a() { once("a"); }
    @Test public void b() { once("b"); }

    public static void dump(android.view.View v, String ind) {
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
