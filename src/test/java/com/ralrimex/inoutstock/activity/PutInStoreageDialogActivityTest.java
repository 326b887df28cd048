package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.InOutStockEnv.click;
import static com.ralrimex.inoutstock.InOutStockEnv.map;
import static com.ralrimex.inoutstock.InOutStockEnv.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrimex.inoutstock.InOutStockEnv;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.StockTotalBean;
import com.ralrimex.inoutstock.view.PutInStorageMessageView;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.MessageBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J45: a stock-in request, sent to the chosen approver as an approval message. */
@RunWith(RobolectricTestRunner.class)
public class PutInStoreageDialogActivityTest {

    private InOutStockEnv env;
    private PutInStoreageDialogActivity activity;

    @Before
    public void setUp() {
        env = new InOutStockEnv();
        Map<String, Object> depot = env.backend.insert("depotWebService", map("cid", env.company.getCid(),
                "sid", env.store.getSid(), "name", "一号仓", "manager", "13800000003"));
        env.backend.insert("enterpriseMemberWebService", map("cid", env.company.getCid(), "username", "13800000003", "name", "赵仓管"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PutInStoreageDialogActivity.class);
        intent.putExtra("StockTotalBean", stockTotal(String.valueOf(depot.get("did"))));
        activity = Robolectric.buildActivity(PutInStoreageDialogActivity.class, intent).setup().get();
        settle();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private StockTotalBean stockTotal(String did) {
        try {
            return new StockTotalBean(new JSONObject().put("sid", env.store.getSid()).put("sname", "总店")
                    .put("did", did).put("dname", "一号仓"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void result(int requestCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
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
        result(1000, new Intent().putExtra("list_stock_bean", (Serializable) goods));   // goods chooser
        MemberBean approver = new MemberBean();
        approver.setUsername("13800000009");
        approver.setName("钱店长");
        result(1001, new Intent().putExtra("memberbean", approver));                   // approver chooser
        click(activity, R.id.pis_confirm);

        Intent chat = Shadows.shadowOf(activity).getNextStartedActivity();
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
        String shown = InOutStockEnv.texts(view);
        assertTrue(shown, shown.contains("一号仓入库申请"));
        assertTrue(shown, shown.contains("玫瑰精油 | 12"));
        assertTrue(shown, shown.contains("同意"));
    }

    @Test
    public void withoutAnApproverNothingIsSent() {
        ArrayList<ChooseBean> goods = new ArrayList<>();
        goods.add(chosen("g1", "玫瑰精油", 12));
        result(1000, new Intent().putExtra("list_stock_bean", (Serializable) goods));
        click(activity, R.id.pis_confirm);
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals("请选择审批人", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
