package com.ralrimex.workgroup.chainstore;

import android.app.Activity;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.authority.P16Steps;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J64 chain stores: the store picker of type 40 → 我的连锁店 (ChainStoreMainFragment) → the lower
 * and upper chain stores the backend ties to the store (storeWebService selectStoreSubordinate /
 * selectStoresSuperior; the stand-in keeps the ties as "storeWebService#chain" {upsid, sid}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChainStoresJobTest {
    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * 下级连锁店 lists the store's lower chain stores and a tap shows one's details without asking
     * again; 上级连锁店 shows the store above it.
     */
    @Test
    public void chainStoresOfTheStore() {
        app.insert("weChatPubNoWebService", P16Steps.row("cid", app.cid, "sid", app.sid, "name", "美容店公众号"));
        Map<String, Object> lower = app.insert("storeWebService", P16Steps.row("cid", "9901", "name", "城东加盟店",
                "responsible", "13700001111", "rsbname", "赵店长", "modifytime", "2026-03-01T09:30:00.000"));
        Map<String, Object> upper = app.insert("storeWebService", P16Steps.row("cid", "9902", "name", "总部旗舰店",
                "responsible", "13700002222", "rsbname", "钱总"));
        app.insert("storeWebService#chain", P16Steps.row("upsid", app.sid, "sid", lower.get("sid")));
        app.insert("storeWebService#chain", P16Steps.row("upsid", upper.get("sid"), "sid", app.sid));
        MainActivity main = P16Steps.login(app);
        Activity chain = P16Steps.throughStorePicker(app, main, 40);
        AppFixture.waitForText(chain, "我的连锁店");
        AppFixture.screenshot(chain, "p16-j64-chain");

        AppFixture.clickText(chain, "上级连锁店");
        Activity above = app.follow(chain).get();
        AppFixture.waitForText(above, "总部旗舰店");
        assertTrue(AppFixture.visibleTexts(above).contains("钱总"));

        above.onBackPressed();
        AppFixture.clickText(chain, "下级连锁店");
        Activity below = app.follow(chain).get();
        AppFixture.waitForText(below, "城东加盟店");
        AppFixture.clickText(below, "城东加盟店");
        Activity detail = app.follow(below).get();
        AppFixture.waitForText(detail, "赵店长");
        List<String> texts = AppFixture.visibleTexts(detail);
        assertTrue(texts.toString(), texts.contains("13700001111") && texts.contains("注册时间：2026年03月01日 09:30:00"));
    }

    /** A store without the WeChat mall is refused by the picker: its toast, no chain screen. */
    @Test
    public void storeWithoutWeChatMall() {
        MainActivity main = P16Steps.login(app);
        NavigateUtil.startChooseStoreListActivity(main, 40);
        Activity picker = app.follow(main).get();
        AppFixture.waitForText(picker, AppFixture.STORE_NAME);
        P16Steps.clickRow(picker, AppFixture.STORE_NAME);
        assertEquals("此门店暂未开通多功能微商城，无法使用此功能。", AppFixture.lastToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
