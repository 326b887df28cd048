package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.InOutStockEnv.click;
import static com.ralrimex.inoutstock.InOutStockEnv.map;
import static com.ralrimex.inoutstock.InOutStockEnv.settle;
import static com.ralrimex.inoutstock.InOutStockEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.inoutstock.InOutStockEnv;
import com.ralrimex.inoutstock.R;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J38: a member's recharge, recorded from the recharge screen as an order on the backend. */
@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private InOutStockEnv env;
    private RechargeActivity activity;

    @Before
    public void setUp() {
        env = new InOutStockEnv();
        env.backend.insert("cardItemWebService", map("cid", env.company.getCid(), "sid", env.store.getSid(), "name", "储值卡"));
        // a member: the customer already holds a VIP card
        env.backend.insert("consumerWebService", map("cid", env.company.getCid(), "sid", env.store.getSid(),
                "username", "13900000001", "name", "张三", "viptype", "v1", "vipname", "金卡"));
        CustomerBean customer = new CustomerBean();
        customer.setCid(env.company.getCid());
        customer.setSid(env.store.getSid());
        customer.setUsername("13900000001");
        customer.setName("张三");
        customer.setRemainder("50");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RechargeActivity.class);
        intent.putExtra("store_bean", env.store);
        intent.putExtra("CustomerBean", customer);
        activity = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
        settle();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Types a value into the number dialog that a tap on an amount field opens. */
    private void enter(int fieldId, String value) {
        click(activity, fieldId);
        Dialog dialog = InOutStockEnv.latestDialog();
        ((EditText) dialog.findViewById(R.id.grn_change_dialog_et)).setText(value);
        click(dialog.findViewById(R.id.grn_change_dialog_right));
    }

    @Test
    public void rechargeIsSentAsAnOrderWithItsLineAndCashPayment() throws Exception {
        enter(R.id.aoc_money_edittext, "200");
        enter(R.id.give_money_edittext, "20");
        deliver(1001, saler());   // the saler chosen in the member chooser
        click(activity, R.id.carsh_pay);
        click(activity, R.id.right_layout);

        // the customer's spoken confirmation comes back from the recorder as an uploaded file
        confirmVoice("http://127.0.0.1/files/upload/confirm.amr");
        waitFor(() -> !env.rows("venditionAccountWebService").isEmpty());

        Map<String, Object> order = env.rows("venditionAccountWebService").get(0);
        assertEquals(env.store.getSid(), order.get("sid"));
        assertEquals("13900000001", order.get("consumer"));
        assertEquals("200.0", order.get("rcmoney"));
        assertEquals("20", order.get("gmoney"));
        assertEquals("200.0", order.get("total"));
        assertEquals("200.0", order.get("cash"));
        assertEquals("13800000002", order.get("salesperson"));
        assertTrue(String.valueOf(order.get("sellcode")).startsWith("VO"));
        List<?> lines = (List<?>) order.get("venditions");
        assertEquals(1, lines.size());
        assertEquals("v1", order.get("viptype"));
        waitFor(activity::isFinishing);
    }

    @Test
    public void discountSetsTheTotalAndAZeroDiscountMeansNone() {
        enter(R.id.aoc_money_edittext, "200");
        enter(R.id.aoc_discount, "8.5");
        assertEquals("¥170", ((TextView) activity.findViewById(R.id.total_bottom)).getText().toString());
        // the discount field keeps one digit before the point; a discount of 0 means none
        enter(R.id.aoc_discount, "0.0");
        assertEquals("¥200", ((TextView) activity.findViewById(R.id.total_bottom)).getText().toString());
    }

    @Test
    public void nothingIsSentWithoutAPaymentType() {
        enter(R.id.aoc_money_edittext, "200");
        deliver(1001, saler());
        click(activity, R.id.right_layout);
        assertEquals(activity.getString(R.string.please_choice_paytype), InOutStockEnv.toastText());
        assertTrue(env.rows("venditionAccountWebService").isEmpty());
    }

    private MemberBean saler() {
        MemberBean saler = new MemberBean();
        saler.setUsername("13800000002");
        saler.setName("李美容");
        return saler;
    }

    private void deliver(int requestCode, MemberBean member) {
        try {
            java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, Activity.RESULT_OK, new Intent().putExtra("memberbean", member));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void confirmVoice(String path) throws Exception {
        Field f = RecordVoiceUtil.class.getDeclaredField("recordLisenter");
        f.setAccessible(true);
        ((RecordDiallog.RecordLisenter) f.get(null)).getResult(path, 5);
        settle();
    }
}
