package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.P6Steps.click;
import static com.ralrimex.inoutstock.P6Steps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.inoutstock.utils.NavigateUtil;
import com.ralrimex.inoutstock.view.PutInStorageMessageView;
import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;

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
 * J45: stock-in (入库单): the goods and an approver chosen → the request sent to the approver as a chat
 * approval message, which shows its lines.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PutInStoreageDialogActivityTest {

    private AppFixture app;
    private Activity activity;

    @Before
    public void setUp() {
        app = AppFixture.start();
        String did = String.valueOf(app.insert("depotWebService", row("cid", app.cid, "sid", app.sid, "name", "一号仓",
                "manager", "13800000003")).get("did"));
        app.insert("enterpriseMemberWebService", row("cid", app.cid, "username", "13800000003", "name", "赵仓管"));
        // the store's stock totals per depot
        app.insert("stockWebService#stocktotal", row("cid", app.cid, "sid", app.sid, "sname", "总店", "did", did, "dname", "一号仓"));
        Activity main = P6Steps.login(app);
        // No screen of this build opens the store stock list (StockStoreListFragment, whose 入库 leads here):
        // its launcher is called as that menu calls it, with the store's stock total of the depot.
        java.util.Map<String, Object> total = app.backend.rows("stockWebService#stocktotal").get(0);
        NavigateUtil.startGrnActivity(main, new StockTotalBean(new JSONObject(total)));
        activity = P6Steps.follow(app, main);
        AppFixture.screenshot(activity, "p6-j45-stockin");
    }

    @After
    public void tearDown() {
        app.stop();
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
    public void stockInIsSentToTheApproverAndShowsAsAnApprovalMessage() throws Exception {
        ArrayList<ChooseBean> goods = new ArrayList<>();
        goods.add(chosen("g1", "玫瑰精油", 12));
        goods.add(chosen("g2", "面膜", 30));
        P6Steps.result(activity, 1000, new Intent().putExtra("list_stock_bean", (Serializable) goods));   // goods chooser
        MemberBean approver = new MemberBean();
        approver.setUsername("13800000009");
        approver.setName("钱店长");
        P6Steps.result(activity, 1001, new Intent().putExtra("memberbean", approver));                   // approver chooser
        click(activity, R.id.pis_confirm);

        Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
        while (chat != null && chat.getStringExtra("tonumber") == null) {   // the chat with the approver
            chat = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        assertEquals("13800000009", chat.getStringExtra("tonumber"));
        assertEquals("checkstock", chat.getStringExtra("extendtype"));
        JSONObject msg = new JSONObject(chat.getStringExtra("msg"));
        assertEquals("一号仓", msg.getString("warehousename"));
        assertEquals("13800000003", msg.getString("warehousekeeper"));
        assertEquals("赵仓管", msg.getString("warehousekeepername"));
        assertEquals("-1", msg.getString("status"));
        JSONArray lines = msg.getJSONArray("stockLayIns");
        assertEquals(2, lines.length());
        assertEquals("30", lines.getJSONObject(1).getString("amount"));
        assertTrue(activity.isFinishing());

        // the approver's chat shows the request with its lines
        MessageBean message = new MessageBean();
        message.setContentjsons(chat.getStringExtra("msg"));
        message.setStatus(0);
        message.setMsgDirection(1);
        PutInStorageMessageView view = new PutInStorageMessageView(activity);
        view.show(message, activity, false);
        String shown = texts(view);
        assertTrue(shown, shown.contains("一号仓入库申请"));
        assertTrue(shown, shown.contains("玫瑰精油 | 12"));
        assertTrue(shown, shown.contains("同意"));
    }

    @Test
    public void withoutAnApproverNothingIsSent() {
        ArrayList<ChooseBean> goods = new ArrayList<>();
        goods.add(chosen("g1", "玫瑰精油", 12));
        P6Steps.result(activity, 1000, new Intent().putExtra("list_stock_bean", (Serializable) goods));
        while (Shadows.shadowOf(activity).getNextStartedActivity() != null) {
            // what the main screen started before
        }
        click(activity, R.id.pis_confirm);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals("请选择审批人", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** The texts shown under the view, in layout order. */
    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(((TextView) v).getText()).append(" | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }
}
