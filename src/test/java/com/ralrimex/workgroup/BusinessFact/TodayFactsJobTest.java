/*
 * Robolectric tests of the store's daily performance screen, reached from the plug-in grid's 报表
 * item. Each test runs on an AppFixture started fresh before it and stopped after it. Each test
 * first enables the 报表 plug-in with P16Steps.plugins, seeds any rows it needs, logs in to
 * MainActivity and opens the plug-in from the grid. The fact helper writes one booking row dated
 * today, so the screen's query for the current day picks it up.
 */
package com.ralrimex.workgroup.BusinessFact;

import android.app.Activity;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.authority.P16Steps;
import com.ralrimex.workgroup.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** J73 today's performance: the plug-in grid's 报表 → the store's facts (StoreBusinessFactInBusinessFragment). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class TodayFactsJobTest {
    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void fact(String consumer, String progress) {
        // The date uses the default time zone and the yyyy-MM-dd form, so the seeded row falls on
        // the day the screen treats as today.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        app.insert("businessFactWebService", P16Steps.row("cid", app.cid, "sid", app.sid, "consumername", consumer,
                "itemsname", "面部护理", "date", today, "stime", "10:00", "etime", "11:00", "progress", progress));
    }

    /** 报表 left at once, before its tabs are built: nothing runs on the screen gone. */
    @Test
    public void factsLeftAtOnceBuildNoTabs() {
        P16Steps.plugins(app, "027", "报表");
        MainActivity main = P16Steps.login(app);
        com.ralrimex.workgroup.fragment.CloudWorkFragment grid = P16Steps.hostCloudWork(main);
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) grid.getView().findViewById(com.ralrimex.wq.message.R.id.dynamic_grid);
        // Every grid entry that is a PluginBean named 报表 is clicked. Other items, such as headers
        // that are not PluginBeans, are skipped by the instanceof check.
        for (int i = 0; i < list.getCount(); i++) {
            if (list.getItemAtPosition(i) instanceof com.ralrimex.workgroup.beans.PluginBean
                    && "报表".equals(((com.ralrimex.workgroup.beans.PluginBean) list.getItemAtPosition(i)).getName())) {
                AppFixture.clickItem(list, i);
            }
        }
        // The screen the click asked for is started through the fixture and then torn down at
        // once, before its tabs can be built.
        org.robolectric.android.controller.ActivityController<? extends Activity> facts = app.follow(main);
        facts.pause().stop().destroy();
        // Idling the main looper for a second runs any posted or delayed work after the screen is
        // destroyed. The test passes as long as none of that work throws.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    /** The store's bookings of the day, counted by progress: "1" has come in, "2" is the other count, any other neither. */
    @Test
    public void todaysFactsOfTheStore() {
        P16Steps.plugins(app, "027", "报表");
        // Worked example: three bookings with progress "1", "2" and "0" give a total of 3. One row
        // goes into each of the two counts, and the "0" row goes into neither.
        fact("张三", "1");
        fact("李四", "2");
        fact("王五", "0");
        app.insert("businessFactWebService#achievement", P16Steps.row("cid", app.cid, "sid", app.sid,
                "sellcode", "SA2026001", "consumername", "张三", "price", "198"));
        MainActivity main = P16Steps.login(app);
        Activity facts = P16Steps.openPlugin(app, main, P16Steps.hostCloudWork(main), "报表");
        AppFixture.waitForText(facts, "张三");
        List<String> texts = AppFixture.visibleTexts(facts);
        AppFixture.screenshot(facts, "p16-j73-facts");
        assertTrue(texts.toString(), texts.contains("预约3人，已到店1人，未到店1人"));
        assertTrue(texts.toString(), texts.contains("李四") && texts.contains("王五") && texts.contains("面部护理"));
    }
}
