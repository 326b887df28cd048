package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.InOutStockEnv.map;
import static com.ralrimex.inoutstock.InOutStockEnv.settle;
import static org.junit.Assert.assertTrue;

import com.ralrimex.inoutstock.InOutStockEnv;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J44: the stores' sales and bookings overview. */
@RunWith(RobolectricTestRunner.class)
public class InOutStockMainActivityTest {

    private InOutStockEnv env;

    @Before
    public void setUp() {
        // the day's figures the backend keeps for the store
        env = new InOutStockEnv(map("dailyBean", map("venditiontotal", 1280, "groosprofit", 300,
                "bespokeamount", 3, "serveredamount", 1)));
        PersonInfoManager.getInstance().setStoreBeans(Collections.singletonList(env.store));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void overviewShowsTheStoresSalesAndBookingsOfTheDay() {
        InOutStockMainActivity a = Robolectric.buildActivity(InOutStockMainActivity.class).setup().get();
        settle();
        String shown = InOutStockEnv.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("销售额¥1280"));
        assertTrue(shown, shown.contains("今日预约3人，已服务1人"));
    }
}
