package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.testing.AppFixture;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J44: the store screen (InOutStockMainActivity), which the customer card's 评价记录 opens on its way to the
 * review slips: the store's sales and bookings of the day.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class InOutStockMainActivityTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    @Test
    public void overviewShowsTheStoresSalesAndBookingsOfTheDay() {
        // the day's figures the backend keeps for the store
        app.insert("storeWebService", row("cid", app.cid, "sid", app.sid, "dailyBean", row("venditiontotal", 1280,
                "groosprofit", 300, "bespokeamount", 3, "serveredamount", 1)));
        Activity card = P6Steps.customerCard(app);
        Activity store = P6Steps.menu(app, card, "评价记录");
        assertEquals(InOutStockMainActivity.class, store.getClass());
        AppFixture.waitForText(store, "销售额¥1280，毛利¥300"); // the day's figures, as the screen read them
        AppFixture.screenshot(store, "p6-j44-store");
        List<String> shown = AppFixture.visibleTexts(store);
        assertTrue(shown.toString(), shown.contains("销售额¥1280，毛利¥300"));
        // swiped to the 预约 page
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) P6Steps.findView(
                store.getWindow().getDecorView(), v -> v instanceof android.support.v4.view.ViewPager);
        pager.setCurrentItem(1, false);
        AppFixture.waitForText(store, "今日预约3人，已服务1人");
        AppFixture.screenshot(store, "p6-j44-bookings");
        shown = AppFixture.visibleTexts(store);
        assertTrue(shown.toString(), shown.contains("今日预约3人，已服务1人"));
    }
}
