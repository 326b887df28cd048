package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.P6Steps.click;
import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CheckStockMenuBean;
import com.ralrimex.inoutstock.beans.IntentCheckStockMenuBean;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.view.OdoMessageView;
import com.ralrimex.inoutstock.view.PutInStorageMessageView;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.beans.WarehouseBean;
import com.ralrimex.workgroup.baselibrary.user.JsonBuilder;
import com.ralrimex.workgroup.im.ChatFixture;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * J45: stock-in (入库单): the goods and an approver chosen in the approver picker → the request sent
 * from the approval chat to the approver over the chat server, where it shows as the message view
 * the app has for its type; the approver's 同意 shows on the requester's card as 通过, with the notice;
 * an approver's 拒绝 reaches the requester and takes the buttons off the approver's own card.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PutInStoreageDialogActivityTest {

    private ChatFixture fixture;
    private AppFixture app;
    private Activity activity;

    @Before
    public void setUp() {
        fixture = new ChatFixture();
        app = fixture.app;
        String did = String.valueOf(app.insert("depotWebService", row("cid", app.cid, "sid", app.sid, "name", "一号仓",
                "manager", "13800000003")).get("did"));
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", "13800000003", "name", "赵仓管"));
        // the approval's kind, as the backend names it ("您的入库单已通过审核！")
        app.insert("extendMessageTypeWebService", row("type", "checkstock", "typeName", "入库单"));
        // the store's stock totals per depot
        app.insert("stockWebService#stocktotal", row("cid", app.cid, "sid", app.sid, "sname", "总店", "did", did, "dname", "一号仓"));
        Activity main = P6Steps.login(app);
        fixture.awaitSession();
        // No screen of this build opens the store stock list (StockStoreListFragment, whose 入库 leads here):
        // its launcher is called as that menu calls it, with the store's stock total of the depot.
        java.util.Map<String, Object> total = app.backend.rows("stockWebService#stocktotal").get(0);
        NavigateUtil.startGrnActivity(main, new StockTotalBean(new JSONObject(total)));
        activity = P6Steps.follow(app, main);
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        AppFixture.waitForText(activity, "赵仓管"); // the depot's keeper, as the screen looks them up
        AppFixture.screenshot(activity, "p6-j45-stockin");
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    private static ChooseBean chosen(String goodsid, String name, int count) {
        StockBean stock = new StockBean();
        stock.setGoodsid(goodsid);
        stock.setGoodsname(name);
        stock.setUnit("瓶");
        stock.setChooseCount(count);
        ChooseBean bean = new ChooseBean();
        bean.setStockBean(stock);
        return bean;
    }

    @Test
    public void stockInReachesTheApproverChosenInThePickerAsAnApprovalMessage() throws Exception {
        // the colleague holds the stock-in approval (authority 306) in the store
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "sid", app.sid, "eoid", app.sid, "username", fixture.colleague,
                "name", "李店员", "aid", "306"));
        ArrayList<ChooseBean> goods = new ArrayList<>();
        goods.add(chosen("g1", "玫瑰精油", 12));
        goods.add(chosen("g2", "面膜", 30));
        P6Steps.result(activity, 1000, new Intent().putExtra("list_stock_bean", (Serializable) goods));   // goods chooser
        // the slip has a width, and each column of a goods row is shown inside the row, after the one before it
        AppFixture.frame(activity);
        android.view.ViewGroup goodsRow = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.grn_detail_dynamic)).getChildAt(0);
        assertTrue(activity.getWindow().getDecorView().getWidth() > 0);
        for (int i = 0, right = 0; i < goodsRow.getChildCount(); right = goodsRow.getChildAt(i++).getRight()) {
            View column = goodsRow.getChildAt(i);
            assertTrue("column " + i, column.getWidth() > 0 && column.getLeft() >= right && column.getRight() <= goodsRow.getWidth());
        }
        click(activity, R.id.approver_audit_person);
        Activity picker = P6Steps.follow(app, activity);
        AppFixture.waitForText(picker, "李店员");
        AppFixture.screenshot(picker, "p6-j45-approver-picker");
        P6Steps.tapRow(picker, "李店员");
        P6Steps.returnResult(picker, activity);
        assertEquals("李店员", ((TextView) activity.findViewById(R.id.approver_audit_person)).getText().toString());

        ChatFixture.Colleague approver = fixture.phone(fixture.colleague);
        click(activity, R.id.pis_confirm);
        assertTrue(activity.isFinishing());
        Activity chat = P6Steps.follow(app, activity);
        MessageBean received = approver.next();
        assertEquals(app.boss, received.getUid());
        assertEquals("checkstock", received.getExtendtype());
        JSONObject msg = new JSONObject(received.getContentjsons());
        assertEquals(fixture.colleague, msg.getString("approver"));
        assertEquals("一号仓", msg.getString("warehousename"));
        assertEquals("13800000003", msg.getString("warehousekeeper"));
        assertEquals("赵仓管", msg.getString("warehousekeepername"));
        assertEquals("-1", msg.getString("status"));
        JSONArray lines = msg.getJSONArray("stockLayIns");
        assertEquals(2, lines.length());
        assertEquals("30", lines.getJSONObject(1).getString("amount"));

        // the chat with the approver shows it as the stock-in request, with the slip's goods
        AppFixture.waitForText(chat, "玫瑰精油");
        View card = P6Steps.findView(chat.getWindow().getDecorView(), v -> v instanceof PutInStorageMessageView);
        assertNotNull("no stock-in request in " + AppFixture.visibleTexts(chat), card);
        View first = card.findViewById(R.id.om_view1);
        assertEquals("玫瑰精油", ((TextView) first.findViewById(R.id.grn_item_name)).getText().toString());
        assertEquals("12", ((TextView) first.findViewById(R.id.grn_item_number)).getText().toString());
        AppFixture.screenshot(chat, "p6-j45-approval-chat");

        // the approver's 同意, as his app sends it (SendMessageUtil.sendHandleMessage): a handle message naming the request
        MessageBean agreed = new MessageBean();
        agreed.setType(3);
        agreed.setContent(received.getPacketId());
        agreed.setContentjsons(msg.put("status", "1").toString());
        agreed.setStatusJson(new JSONObject().put("packetId", received.getPacketId()).put("jid", fixture.colleague)
                .put("handlevalue", 1).toString());
        agreed.setCid(app.cid);
        agreed.setPacketId(System.currentTimeMillis() + fixture.colleague + "WG");
        approver.send(app.boss, agreed);
        // the boss's card: approved, without its 修改/沟通后再定, and the notice
        AppFixture.waitFor("the request approved", () -> !AppFixture.visibleTexts(chat).contains("修改"));
        View approved = P6Steps.findView(chat.getWindow().getDecorView(), v -> v instanceof PutInStorageMessageView);
        assertEquals(R.drawable.plugcommon_pass, statusImage(approved));
        AppFixture.waitFor("the notice", () -> "您的入库单已通过审核！".equals(notice()));

        // a stock check from the colleague, as the stock-check screen sends it, shows its counted goods
        CheckStockMenuBean counted = new CheckStockMenuBean();
        counted.setProduct("洗面奶");
        counted.setNumber("30");
        counted.setCheckNum("28");
        IntentCheckStockMenuBean check = new IntentCheckStockMenuBean();
        check.getBeans().add(counted);
        MessageBean stockCheck = new MessageBean();
        stockCheck.setContentType(11);
        stockCheck.setExtendtype("checkstock");
        stockCheck.setContentjsons(JsonBuilder.valueToJson(check));
        stockCheck.setCid(app.cid);
        stockCheck.setPacketId(System.currentTimeMillis() + fixture.colleague + "WG");
        approver.send(app.boss, stockCheck);
        AppFixture.waitForText(chat, "洗面奶");
        AppFixture.screenshot(chat, "p6-j45-approved");
    }

    @Test
    public void theApproversRefusalTakesTheButtonsOffHisCard() throws Exception {
        ChatFixture.Colleague requester = fixture.phone(fixture.colleague);
        MessageBean request = new MessageBean();
        request.setContentType(11);
        request.setContent("入库申请");
        request.setExtendtype("checkstock");
        // 30 goods: more than the card lists, and more than its 更多 dialog shows at once
        JSONArray goods = new JSONArray();
        for (String name : new String[] {"玫瑰精油", "面膜", "洗面奶", "爽肤水", "乳液", "精华", "面霜", "防晒霜", "眼霜"}) {
            goods.put(new JSONObject().put("goodsname", name).put("amount", "12"));
        }
        for (int i = 10; i <= 30; i++) {
            goods.put(new JSONObject().put("goodsname", "商品" + i).put("amount", "1"));
        }
        request.setContentjsons(new JSONObject().put("warehousename", "一号仓").put("status", "-1").put("stockLayIns", goods).toString());
        request.setCid(app.cid);
        request.setPacketId(System.currentTimeMillis() + fixture.colleague + "WG");
        requester.send(app.boss, request);
        com.ralrimex.workgroup.utils.NavigateUtil.startChatting(activity, fixture.colleague, "李店员", 0, app.cid);
        Activity chat = P6Steps.follow(app, activity);
        AppFixture.waitForText(chat, "同意");
        AppFixture.clickText(chat, "拒绝");
        // the colleague's app gets the refusal of his request (after the read receipt of the opened chat); its
        // delivery receipt marks the request handled on the boss's card
        MessageBean refusal = requester.next();
        while (refusal.getContentType() == 15) {
            refusal = requester.next();
        }
        assertEquals(3, refusal.getType());
        assertEquals(request.getPacketId(), refusal.getContent());
        assertEquals(2, new JSONObject(refusal.getStatusJson()).getInt("handlevalue"));
        AppFixture.waitFor("the card handled", () -> !AppFixture.visibleTexts(chat).contains("同意"));
        View card = P6Steps.findView(chat.getWindow().getDecorView(), v -> v instanceof PutInStorageMessageView);
        assertEquals(R.drawable.plugcommon_not_pass, statusImage(card));
        AppFixture.screenshot(chat, "p6-j45-refused");
        // the ninth of the goods shows through the card's 更多, by a finger's tap
        assertFalse(AppFixture.visibleTexts(chat).contains("眼霜"));
        AppFixture.click(card.findViewById(R.id.more_view));
        AppFixture.waitForText(chat, "眼霜");
        AppFixture.screenshot(chat, "p6-j45-refused-more");
        // its heading stands over its goods, and its 取消 on the window closes it
        View more = AppFixture.waitForDialog(chat).getWindow().getDecorView();
        int[] heading = new int[2], first = new int[2];
        AppFixture.findText(more, "商品").getLocationOnScreen(heading);
        AppFixture.findText(more, "玫瑰精油").getLocationOnScreen(first);
        assertTrue("商品 at " + heading[1] + ", 玫瑰精油 at " + first[1], heading[1] < first[1]);
        AppFixture.clickText(chat, "取消");
        assertTrue(AppFixture.dialogs(chat).isEmpty());
    }

    /** The stock-out: the depot's ⋮ → 出库, a row's 添加, 确定; the slip's 确定 sends it to the keeper's chat, as its card. */
    @Test
    public void aStockOutSlipShowsAsItsCardInTheKeepersChat() {
        // No screen of this build opens a depot's detail (StockStorageDetailFragment): its launcher is called with the depot.
        NavigateUtil.starStoreStorageDetailActivity(activity, new WarehouseBean(new JSONObject(app.backend.rows("depotWebService").get(0))));
        Activity depot = P6Steps.follow(app, activity);
        click(depot, R.id.function_menu);
        P6Steps.popupItem("出库");
        Activity sheet = P6Steps.follow(app, depot);
        P6Steps.tapInRow(sheet, "养生套盒", R.id.osp_big_add);
        AppFixture.screenshot(sheet, "p6-j45-stockout-sheet");
        click(sheet, R.id.osp_confirm);
        Activity slip = P6Steps.follow(app, sheet);
        click(slip, R.id.odo_confirm);
        Activity chat = P6Steps.follow(app, slip);
        AppFixture.waitForText(chat, "养生套盒");
        View card = P6Steps.findView(chat.getWindow().getDecorView(), v -> v instanceof OdoMessageView);
        assertNotNull("no stock-out slip in " + AppFixture.visibleTexts(chat), card);
        assertEquals("王小明", ((TextView) card.findViewById(R.id.om_warehouseman)).getText().toString());
        AppFixture.screenshot(chat, "p6-j45-stockout-chat");
    }

    private static int statusImage(View card) {
        return Shadows.shadowOf(((ImageView) card.findViewById(R.id.status_view)).getDrawable()).getCreatedFromResId();
    }

    /** The text of the app's message notification. */
    private String notice() {
        android.app.NotificationManager manager = (android.app.NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        return Shadows.shadowOf(manager).getAllNotifications().stream()
                .map(n -> String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT))).reduce("", (a, b) -> b);
    }

    /** A company of the boss alone: the 审批人 chooser lists him (his member row is the company's), and the slip reaches his chat. */
    @Test
    public void theBossAloneIsOfferedAsTheApprover() {
        ArrayList<ChooseBean> goods = new ArrayList<>();
        goods.add(chosen("g1", "艾叶泡脚包", 2));
        P6Steps.result(activity, 1000, new Intent().putExtra("list_stock_bean", (Serializable) goods));
        click(activity, R.id.approver_audit_person);
        Activity picker = P6Steps.follow(app, activity);
        AppFixture.waitForText(picker, AppFixture.BOSS_NAME);
        AppFixture.screenshot(picker, "p6-j45-boss-approver");
        P6Steps.tapRow(picker, AppFixture.BOSS_NAME);
        P6Steps.returnResult(picker, activity);
        click(activity, R.id.pis_confirm);
        Activity chat = P6Steps.follow(app, activity);
        AppFixture.waitForText(chat, "艾叶泡脚包");
        assertNotNull(P6Steps.findView(chat.getWindow().getDecorView(), v -> v instanceof PutInStorageMessageView));
    }

    /** A stock-out slip from the keeper whose goods have a decimal price shows its amount on its card in the chat. */
    @Test
    public void aSlipWithADecimalPriceShowsItsAmount() throws Exception {
        ChatFixture.Colleague keeper = fixture.phone(fixture.colleague);
        // the boss's chat with the keeper, opened as a slip of his opens it
        com.ralrimex.inoutstock.beans.IntentOutStorageBean slip = new com.ralrimex.inoutstock.beans.IntentOutStorageBean();
        slip.setWarehouseKeeper(fixture.colleague);
        slip.setBeans(new ArrayList<>());
        NavigateUtil.startOdoChatActivity(activity, true, slip);
        Activity chat = P6Steps.follow(app, activity);
        keeper.next();
        // the keeper's own slip: two bottles at 19.9
        com.ralrimex.inoutstock.beans.OutStorageBean line = new com.ralrimex.inoutstock.beans.OutStorageBean();
        line.setProduct("玫瑰精油");
        line.setNumber("2");
        line.setPrice("19.9");
        slip.setBeans(java.util.Collections.singletonList(line));
        MessageBean odo = new MessageBean();
        odo.setContentType(11);
        odo.setExtendtype("odo");
        odo.setContentjsons(JsonBuilder.valueToJson(slip));
        odo.setCid(app.cid);
        odo.setPacketId(System.currentTimeMillis() + fixture.colleague + "WG");
        keeper.send(app.boss, odo);
        AppFixture.waitForText(chat, "玫瑰精油");
        View card = P6Steps.findView(chat.getWindow().getDecorView(), v -> v instanceof OdoMessageView
                && "玫瑰精油".equals(((TextView) v.findViewById(R.id.om_product)).getText().toString()));
        assertEquals("¥39.8", ((TextView) card.findViewById(R.id.om_price)).getText().toString());
        AppFixture.screenshot(chat, "h2-odo-decimal-price");
    }

    @Test
    public void withoutAnApproverNothingIsSent() {
        ArrayList<ChooseBean> goods = new ArrayList<>();
        goods.add(chosen("g1", "玫瑰精油", 12));
        P6Steps.result(activity, 1000, new Intent().putExtra("list_stock_bean", (Serializable) goods));
        click(activity, R.id.pis_confirm);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals("请选择审批人", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
