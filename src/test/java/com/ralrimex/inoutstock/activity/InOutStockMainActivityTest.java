package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.setting.fragment.InoutstockSettingFragment;
import com.ralrimex.inoutstock.setting.fragment.SettingFragment;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.wq.message.R;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J44: the store screen (InOutStockMainActivity): the store's sales and bookings of the day, and its ⋮. The customer
 * card's 评价记录 opens it only on its way to the review slips, and then it finishes at once; no code opens it to stay,
 * so it is started here without a type, as it stays open.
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
        Activity store = app.start(InOutStockMainActivity.class, new Intent(card, InOutStockMainActivity.class)).get();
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

    /**
     * ⋮ → 门店商品卡项 → 门店商品卡项: the bar's add item (快速添加) shows its four entries; 添加卡项 opens the store chooser,
     * and a card item a new company adds through it is listed in 卡项设置.
     */
    @Test
    public void theGoodsListsQuickAddOpensTheStoreChooser() {
        // two goods of the store, as the goods form stores them
        app.insert("goodsWebService", row("cid", app.cid, "sid", app.sid, "name", "玫瑰精油"));
        app.insert("goodsWebService", row("cid", app.cid, "sid", app.sid, "name", "补水面膜"));
        Activity goodsCards = goodsCards();
        AppFixture.clickText(goodsCards, "门店商品卡项");
        Activity goods = P6Steps.follow(app, goodsCards);
        AppFixture.click(goods.findViewById(R.id.topbar_menu_first)); // 快速添加
        android.widget.AdapterView<?> entries = (android.widget.AdapterView<?>) org.robolectric.Shadows.shadowOf(
                org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        List<String> titles = new java.util.ArrayList<>();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            titles.add(String.valueOf(((android.view.MenuItem) entries.getAdapter().getItem(i)).getTitle()));
        }
        org.junit.Assert.assertEquals(java.util.Arrays.asList("添加卡项", "添加商品", "新增会员卡", "添加红包产品"), titles);
        P6Steps.popupItem("添加卡项");
        Activity chooser = P6Steps.follow(app, goods);
        assertTrue(((SingleFragmentActivity) chooser).getSupportFragmentManager().getFragments().get(0)
                instanceof com.ralrimex.inoutstock.fragment.StoreListFragment);
        // the store, handed back → the card item form → 完成; 卡项设置 lists the item under the company's category
        P6Steps.tapRow(chooser, AppFixture.STORE_NAME);
        P6Steps.returnResult(chooser, goods);
        Activity item = P6Steps.follow(app, goods);
        ((EditText) item.findViewById(R.id.name_edit)).setText("面部护理");
        P6Steps.enter(item, R.id.price_one_edit, "128");
        AppFixture.clickBar(item.findViewById(R.id.bottom_left_btn));   // 完成
        AppFixture.waitFor("the card item", () -> !app.backend.rows("cardItemWebService").isEmpty());
        // the overview counts the store's goods and card items
        AppFixture.waitFor("the store's row: 2 goods, 1 card item", () -> {
            View name = AppFixture.findText(goods.getWindow().getDecorView(), AppFixture.STORE_NAME);
            return name != null && "2".contentEquals(((TextView) ((View) name.getParent()).findViewById(R.id.item_date2)).getText())
                    && "1".contentEquals(((TextView) ((View) name.getParent()).findViewById(R.id.item_date3)).getText());
        });
        AppFixture.screenshot(goods, "p6-j44-goods-overview");
        AppFixture.click(goods.findViewById(R.id.topbar_up_view));
        AppFixture.clickText(goodsCards, "卡项设置");
        Activity items = P6Steps.follow(app, goodsCards);
        AppFixture.waitForText(items, "添加卡项");   // the registered company's boss holds every authority (314 here)
        P6Steps.tapRow(items, "默认");
        AppFixture.waitForText(items, "面部护理");
        AppFixture.screenshot(items, "p6-j57-carditems-setting");
    }

    /** The store screen's ⋮ → 进销存设置, back by the settings' own back control, then ⋮ → 门店商品卡项 → 会员卡设置 → a card. */
    @Test
    public void theMenuOpensTheSettingsAndTheGoodsCardsAfterBack() {
        Activity card = P6Steps.customerCard(app);
        ActivityController<InOutStockMainActivity> screen = app.start(InOutStockMainActivity.class,
                new Intent(card, InOutStockMainActivity.class));
        Activity store = screen.get();
        AppFixture.click(store.findViewById(R.id.topbar_menu_first));
        P6Steps.popupItem("进销存设置");
        Activity settings = P6Steps.follow(app, store);
        assertTrue(((SingleFragmentActivity) settings).getSupportFragmentManager().getFragments().get(0) instanceof InoutstockSettingFragment);
        screen.pause().stop(); // covered by the settings, as Android stops it
        AppFixture.click(settings.findViewById(R.id.topbar_up_view));
        assertTrue(settings.isFinishing());
        screen.restart().resume(); // and back on top
        AppFixture.click(store.findViewById(R.id.topbar_menu_first));
        P6Steps.popupItem("门店商品卡项");
        Activity goodsCards = P6Steps.follow(app, store);
        assertTrue(((SingleFragmentActivity) goodsCards).getSupportFragmentManager().getFragments().get(0) instanceof SettingFragment);
        AppFixture.screenshot(goodsCards, "p6-j44-goods-cards");
        // J57: 会员卡设置 lists the store's VIP cards; a card tapped opens its detail
        app.insert("vipWebService", row("cid", app.cid, "sid", app.sid, "viptype", "v1", "vipname", "金卡", "cash", "1000", "enabled", "1"));
        AppFixture.clickText(goodsCards, "会员卡设置");
        Activity cards = P6Steps.follow(app, goodsCards);
        AppFixture.waitForText(cards, "金卡");
        Activity detail = goldCard(cards);
        AppFixture.screenshot(detail, "p6-j57-vip-card-detail");
    }

    /** J57: 会员卡设置 → 金卡 → 修改会员卡 → 确定 changes 金卡 alone; 银卡 is listed as it was. */
    @Test
    public void editingOneVipCardLeavesTheOthers() {
        app.insert("vipWebService", row("cid", app.cid, "sid", app.sid, "viptype", "v1", "vipname", "金卡", "cash", "1000", "enabled", "1"));
        app.insert("vipWebService", row("cid", app.cid, "sid", app.sid, "viptype", "v2", "vipname", "银卡", "cash", "500", "enabled", "1"));
        Activity goodsCards = goodsCards();
        AppFixture.clickText(goodsCards, "会员卡设置");
        Activity cards = P6Steps.follow(app, goodsCards);
        AppFixture.waitForText(cards, "金卡");
        Activity edit = goldCardEdit(cards);
        ((EditText) edit.findViewById(R.id.vip_card_buy_rebate)).setText("8"); // 售价折扣 typed
        AppFixture.waitForText(edit, "确定");
        AppFixture.clickText(edit, "确定");
        AppFixture.waitFor("the edit saved", edit::isFinishing);
        AppFixture.waitFor("the list read again", () -> AppFixture.visibleTexts(cards).contains("共用折扣8折"));
        List<String> shown = AppFixture.visibleTexts(cards);
        assertEquals(List.of("金卡", "共用折扣8折", "¥1000", "银卡", "共用折扣10折", "¥500"), shown.subList(0, Math.min(6, shown.size())));
    }

    /** J57: 修改会员卡 → 提成, its blank fields confirmed, then 确定: the card is saved with its commission as it was. */
    @Test
    public void aBlankCommissionConfirmedSavesTheCard() {
        app.insert("vipWebService", row("cid", app.cid, "sid", app.sid, "viptype", "v1", "vipname", "金卡", "cash", "1000", "enabled", "1"));
        Activity goodsCards = goodsCards();
        AppFixture.clickText(goodsCards, "会员卡设置");
        Activity cards = P6Steps.follow(app, goodsCards);
        AppFixture.waitForText(cards, "金卡");
        Activity edit = goldCardEdit(cards);
        AppFixture.click(edit.findViewById(R.id.comission_layout));
        android.app.Dialog dialog = AppFixture.waitForDialog(edit);
        AppFixture.click(dialog.findViewById(R.id.grn_change_dialog_right)); // 确定, nothing typed
        AppFixture.waitFor("the commission dialog closed", () -> !dialog.isShowing());
        AppFixture.waitForText(edit, "确定");
        AppFixture.clickText(edit, "确定");
        AppFixture.waitFor("the edit saved", edit::isFinishing);
        assertEquals("0", String.valueOf(app.backend.rows("vipWebService").get(0).get("commissionsacle")));
    }

    /** J57: 会员卡设置 → 添加会员卡 → 会员卡名称 → 新增会员卡 makes a type; picked, the form's 确定 makes its card, listed. */
    @Test
    public void aCardTypeMadeOnTheDefaultListMakesACard() {
        app.insert("vipWebService", row("cid", app.cid, "sid", app.sid, "viptype", "v1", "vipname", "金卡", "cash", "1000", "enabled", "1"));
        Activity goodsCards = goodsCards();
        AppFixture.clickText(goodsCards, "会员卡设置");
        Activity cards = P6Steps.follow(app, goodsCards);
        AppFixture.waitForText(cards, "金卡");
        AppFixture.clickText(cards, "添加会员卡");
        Activity form = P6Steps.follow(app, cards);
        AppFixture.click(form.findViewById(R.id.vip_card_name));
        Activity defaults = P6Steps.follow(app, form);
        AppFixture.clickText(defaults, "新增会员卡");
        android.app.Dialog dialog = AppFixture.waitForDialog(defaults);
        ((EditText) dialog.findViewById(R.id.item_name_value)).setText("钻石卡");
        ((EditText) dialog.findViewById(R.id.item_value_value)).setText("2000");
        AppFixture.click(dialog.findViewById(R.id.button_right)); // 确定
        AppFixture.waitFor("the type made", () -> !dialog.isShowing());
        AppFixture.waitForText(defaults, "钻石卡");
        AppFixture.settle(); // the list asked as it opened and again after the add: each answer rebuilds it, unpicked
        AppFixture.clickText(defaults, "钻石卡");
        AppFixture.screenshot(defaults, "p6-j57-default-cards");
        AppFixture.clickBar(defaults.findViewById(R.id.button_right)); // 确定
        P6Steps.returnResult(defaults, form);
        ((EditText) form.findViewById(R.id.vip_card_buy_rebate)).setText("9"); // 售价折扣 typed
        AppFixture.clickText(form, "确定");
        AppFixture.waitFor("the card made", form::isFinishing);
        String viptype = String.valueOf(app.backend.rows("vipWebService#viptype").get(0).get("viptype"));
        assertTrue(app.backend.rows("vipWebService").stream().anyMatch(r -> "钻石卡".equals(r.get("vipname")) && viptype.equals(r.get("viptype"))));
        AppFixture.waitForText(cards, "钻石卡");
        AppFixture.screenshot(cards, "p6-j57-vip-cards-made");
    }

    /**
     * A store's purchases (SinglePurchaseFragment): a finger on its ⋮ opens its menu, and 手工进货 opens the receipt,
     * whose 是 sends it to its keeper's chat, where it shows as its card.
     */
    @Test
    public void thePurchaseScreensMenuOpensByFinger() {
        Activity purchases = purchases();
        AppFixture.click(purchases.findViewById(R.id.sp_function_menu));
        AppFixture.screenshot(purchases, "p6-purchase-menu");
        P6Steps.popupItem("手工进货");
        Activity receipt = P6Steps.follow(app, purchases);
        assertTrue(receipt instanceof ReceiptActivity);
        AppFixture.clickText(receipt, "是");
        Activity chat = P6Steps.follow(app, receipt);
        AppFixture.waitForText(chat, "库存报警");
        assertTrue(AppFixture.visibleTexts(chat).toString(), P6Steps.findView(chat.getWindow().getDecorView(),
                v -> v instanceof com.ralrimex.inoutstock.view.ReceiptMessageView) != null);
        AppFixture.screenshot(chat, "p6-receipt-chat");
    }

    /** The purchase screen lists the store's purchases as the backend keeps them. */
    @Test
    public void thePurchaseScreenListsAStoredPurchase() {
        app.insert("replenishAccountWebService", row("cid", app.cid, "sid", app.sid, "amount", 3, "date", "2024-05-08",
                "operator", "王采购"));
        Activity purchases = purchases();
        AppFixture.waitForText(purchases, "王采购");
        assertTrue(AppFixture.visibleTexts(purchases).toString(), AppFixture.visibleTexts(purchases).contains("本月进货3次"));
        AppFixture.screenshot(purchases, "p6-purchase-list");
    }

    /** A card item with a unit price but no service count opens its detail, without a profit rate. */
    @Test
    public void aCardItemWithoutAServiceCountOpens() {
        Activity main = P6Steps.login(app);
        com.ralrimex.workgroup.baselibrary.beans.CardItemBean item = new com.ralrimex.workgroup.baselibrary.beans.CardItemBean();
        item.setSid(app.sid);
        item.setName("面部护理");
        item.setUnitprice("12");
        item.setServertime("");
        com.ralrimex.inoutstock.utils.NavigateUtil.startCardItemsDetailActivity(main, item, app.sid);
        Activity detail = P6Steps.follow(app, main);
        AppFixture.waitForText(detail, "面部护理");
        assertEquals("", ((TextView) detail.findViewById(R.id.profit_view)).getText().toString());
    }

    /** The store's purchases, started as a row of the purchase list starts it (no code hosts the list). */
    private Activity purchases() {
        Activity main = P6Steps.login(app);
        com.ralrimex.inoutstock.beans.PurchaseBean store = new com.ralrimex.inoutstock.beans.PurchaseBean();
        store.setName(AppFixture.STORE_NAME);
        store.setSid(app.sid);
        com.ralrimex.inoutstock.utils.NavigateUtil.startSinglePurchaseActivity(main, store);
        return P6Steps.follow(app, main);
    }

    /** The store screen's ⋮ → 门店商品卡项. */
    private Activity goodsCards() {
        Activity card = P6Steps.customerCard(app);
        Activity store = app.start(InOutStockMainActivity.class, new Intent(card, InOutStockMainActivity.class)).get();
        AppFixture.click(store.findViewById(R.id.topbar_menu_first));
        P6Steps.popupItem("门店商品卡项");
        return P6Steps.follow(app, store);
    }

    /** 金卡 tapped in 会员卡设置: its detail, once it reads the card. */
    private Activity goldCard(Activity cards) {
        AppFixture.clickText(cards, "金卡");
        Activity detail = P6Steps.follow(app, cards);
        AppFixture.waitFor("the card's name", () -> "金卡".contentEquals(((TextView) detail.findViewById(R.id.vip_card_name)).getText()));
        return detail;
    }

    /** 金卡's 修改会员卡: the edit screen, once it reads the card. */
    private Activity goldCardEdit(Activity cards) {
        Activity detail = goldCard(cards);
        AppFixture.waitForText(detail, "修改会员卡"); // the bottom bar shows 400 ms after the screen starts
        AppFixture.clickText(detail, "修改会员卡");
        Activity edit = P6Steps.follow(app, detail);
        AppFixture.waitFor("the card's name", () -> "金卡".contentEquals(((TextView) edit.findViewById(R.id.vip_card_name)).getText()));
        return edit;
    }
}
