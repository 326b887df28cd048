package com.ralrimex.inoutstock.fragment;

import static com.ralrimex.inoutstock.InOutStockEnv.click;
import static com.ralrimex.inoutstock.InOutStockEnv.settle;
import static com.ralrimex.inoutstock.InOutStockEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.ralrimex.inoutstock.InOutStockEnv;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.SingleFragmentActivity;
import com.ralrimex.inoutstock.beans.IntentSendBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.beans.StockBean;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J37: a sale of goods recorded with its payment and saler. */
@RunWith(RobolectricTestRunner.class)
public class SaleProductConfirmFragmentTest {

    private InOutStockEnv env;
    private SingleFragmentActivity activity;

    @Before
    public void setUp() {
        env = new InOutStockEnv();
        StockBean oil = new StockBean();
        oil.setGoodsid("1101");
        oil.setGoodsname("玫瑰精油");
        oil.setUnitprice("98");
        oil.setChooseCount(2);
        oil.setPurchaseprice("40");
        oil.setRebate("10");
        oil.setCost("40");
        oil.setCustomerRebate("10");
        ChooseBean chosen = new ChooseBean();
        chosen.setIsStockBean(true);
        chosen.setStockBean(oil);
        HashSet<ChooseBean> goods = new HashSet<>();
        goods.add(chosen);
        IntentSendBean sale = new IntentSendBean();
        sale.setChooseBeans(goods);
        CustomerBean customer = new CustomerBean();
        customer.setCid(env.company.getCid());
        customer.setSid(env.store.getSid());
        customer.setUsername("13900000001");
        customer.setName("张三");
        customer.setRemainder("0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        intent.putExtra("fragment_key", SaleProductConfirmFragment.class.getName());
        intent.putExtra("CustomerBean", customer);
        intent.putExtra("sname", "总店");
        intent.putExtra("sale_detail_bean", sale);
        activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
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

    private void chooseSaler() {
        MemberBean saler = new MemberBean();
        saler.setUsername("13800000002");
        saler.setName("李美容");
        result(1002, new Intent().putExtra("memberbean", saler));
    }

    @Test
    public void saleOfTwoBottlesPaidInCashIsRecorded() throws Exception {
        chooseSaler();
        click(activity, R.id.carsh_pay);
        click(activity, R.id.right_layout);
        Field f = RecordVoiceUtil.class.getDeclaredField("recordLisenter");
        f.setAccessible(true);
        ((RecordDiallog.RecordLisenter) f.get(null)).getResult("http://127.0.0.1/files/upload/sale.amr", 6);
        waitFor(() -> !env.rows("venditionAccountWebService").isEmpty());
        Map<String, Object> order = env.rows("venditionAccountWebService").get(0);
        assertEquals("13900000001", order.get("consumer"));
        assertEquals("13800000002", order.get("salesperson"));
        assertEquals(196.0, Double.parseDouble(String.valueOf(order.get("total"))), 0.001);
        assertEquals(196.0, Double.parseDouble(String.valueOf(order.get("cash"))), 0.001);
        // gross profit: 2 × (98 − 40)
        assertEquals(116.0, Double.parseDouble(String.valueOf(order.get("grossprofit"))), 0.001);
        List<?> lines = (List<?>) order.get("venditions");
        assertEquals(1, lines.size());
        assertTrue(String.valueOf(lines.get(0)).contains("1101"));
    }

    @Test
    public void aPaymentBelowTheTotalIsRefused() {
        chooseSaler();
        click(activity, R.id.right_layout);
        assertEquals("请先选择付款方式", InOutStockEnv.toastText());
        assertTrue(env.rows("venditionAccountWebService").isEmpty());
    }
}
