package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.InOutStockEnv.click;
import static com.ralrimex.inoutstock.InOutStockEnv.map;
import static com.ralrimex.inoutstock.InOutStockEnv.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.ralrimex.inoutstock.InOutStockEnv;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.CommissionSchemeBean;
import com.ralrimex.inoutstock.beans.VIPCardDetailBean;
import com.ralrimex.inoutstock.beans.VenditionAccountBean;
import com.ralrimex.inoutstock.beans.VenditionBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** J39: a membership card opened for a customer and sent for approval with its receipt. */
@RunWith(RobolectricTestRunner.class)
public class OpenVipCradActivityTest {

    private InOutStockEnv env;
    private OpenVipCradActivity activity;
    private String ctid;

    @Before
    public void setUp() {
        env = new InOutStockEnv();
        Map<String, Object> card = env.backend.insert("cardItemWebService",
                map("cid", env.company.getCid(), "sid", env.store.getSid(), "name", "储值卡"));
        ctid = String.valueOf(card.get("ctid"));
        CustomerBean customer = new CustomerBean();
        customer.setCid(env.company.getCid());
        customer.setSid(env.store.getSid());
        customer.setUsername("13900000001");
        customer.setName("张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenVipCradActivity.class);
        intent.putExtra("store_bean", env.store);
        intent.putExtra("CustomerBean", customer);
        activity = Robolectric.buildActivity(OpenVipCradActivity.class, intent).setup().get();
        settle();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void result(int requestCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    private CommissionSchemeBean scheme(String username, String commision, String scale, String cbsid) {
        CommissionSchemeBean bean = new CommissionSchemeBean();
        bean.setCtid(ctid);
        bean.setCstype("V");
        bean.setUsername(username);
        bean.setCommision(commision);
        bean.setCommisionscale(scale);
        bean.setCbsid(cbsid);
        return bean;
    }

    @Test
    public void cardIsOpenedWithTheCommissionOfBothSalersAndSentForApproval() {
        MemberBean saler = new MemberBean();
        saler.setUsername("13800000002");
        saler.setName("李美容");
        result(1001, new Intent().putExtra("memberbean", saler));
        VIPCardDetailBean gold = new VIPCardDetailBean();
        gold.setViptype("v1");
        gold.setVipname("金卡");
        gold.setCash("1000");
        result(1002, new Intent().putExtra("VIPCardDetailBean", gold));
        ArrayList<CommissionSchemeBean> schemes = new ArrayList<>();
        schemes.add(scheme("13800000002", "30", "3", "cb1"));
        schemes.add(scheme("13800000005", "20", "2", "cb2"));
        result(1003, new Intent().putExtra("multi_commission_bean", (Serializable) schemes)
                .putExtra("is_modify_commision", true));
        // two salers share ¥50 and 5%
        assertEquals("2人 ¥50/5%", ((TextView) activity.findViewById(R.id.sales_commission)).getText().toString());
        click(activity, R.id.check_view1);           // paid in cash
        click(activity, R.id.left_layout);           // 确定
        ShadowLooper.idleMainLooper(600, java.util.concurrent.TimeUnit.MILLISECONDS);
        settle();

        Intent chat = null;
        Intent receipt = null;
        for (Intent started; (started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (started.getComponent().getClassName().endsWith(".ChattingActivity")) {
                chat = started;
            } else if (started.getComponent().getClassName().equals(CustomerReceiptsDialogActivity.class.getName())) {
                receipt = started;
            }
        }
        assertNotNull(chat);
        assertEquals("openVIP", chat.getStringExtra("extendtype"));
        assertEquals(env.boss.getUsername(), chat.getStringExtra("tonumber"));     // the boss approves
        assertNotNull(receipt);
        VenditionAccountBean order = (VenditionAccountBean) receipt.getSerializableExtra("venditionaccountbean");
        assertEquals("openVIP", receipt.getStringExtra("extendtype"));
        assertEquals("1000", order.getRcmoney());
        assertEquals("v1", order.getViptype());
        VenditionBean line = order.getVenditions().get(0);
        assertEquals(ctid, line.getCtid());
        assertEquals("50.00", line.getCommision());
        assertEquals("5.00", line.getCommisionscale());
        assertEquals("2", line.getCommissionPersons());
        assertTrue(activity.isFinishing());

        // the receipt for the customer is drawn and saved as a picture to send
        CustomerReceiptsDialogActivity receiptScreen =
                Robolectric.buildActivity(CustomerReceiptsDialogActivity.class, receipt).setup().get();
        settle();
        String shown = InOutStockEnv.texts(receiptScreen.getWindow().getDecorView());
        assertTrue(shown, shown.contains("¥1000"));
        try {
            java.lang.reflect.Field photo = CustomerReceiptsDialogActivity.class.getDeclaredField("photoPath");
            photo.setAccessible(true);
            String path = (String) photo.get(receiptScreen);
            assertNotNull(path);
            assertTrue(new java.io.File(path).length() > 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
