package com.ralrimex.inoutstock.fragment;

import static com.ralrimex.inoutstock.InOutStockEnv.click;
import static com.ralrimex.inoutstock.InOutStockEnv.map;
import static com.ralrimex.inoutstock.InOutStockEnv.settle;
import static com.ralrimex.inoutstock.InOutStockEnv.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.ralrimex.inoutstock.InOutStockEnv;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.SingleFragmentActivity;
import com.ralrimex.workgroup.baselibrary.beans.CardItemBean;
import com.ralrimex.workgroup.baselibrary.beans.ChooseBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.util.RecordVoiceUtil;
import com.ralrimex.workgroup.baselibrary.view.RecordDiallog;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J40: a customer's card used for an in-store service, recorded as a service bill. */
@RunWith(RobolectricTestRunner.class)
public class StoreExperienceFragmentTest {

    private InOutStockEnv env;
    private SingleFragmentActivity activity;

    @Before
    public void setUp() {
        env = new InOutStockEnv();
        // the customer holds 10 uses of the facial card
        env.backend.insert("consumerAndCardWebService", map("cid", env.company.getCid(), "sid", env.store.getSid(),
                "username", "13900000001", "ctid", "CT1001", "remainder", "10",
                "cardItem", map("ctid", "CT1001", "name", "面部护理")));
        Map<String, Object> hour = env.backend.insert("cardItemDurationWebService",
                map("cid", env.company.getCid(), "sid", env.store.getSid(), "duration", "1"));
        env.backend.insert("cardItemWebService", map("cid", env.company.getCid(), "sid", env.store.getSid(),
                "ctid", "CT1001", "name", "面部护理", "cidid", hour.get("id"), "commissions", "20"));
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private void open(int uses) {
        CardItemBean card = new CardItemBean();
        card.setCtid("CT1001");
        card.setName("面部护理");
        card.setChooseCount(uses);
        card.setUnitprice("128");
        ChooseBean chosen = new ChooseBean();
        chosen.setCardItemBean(card);
        List<ChooseBean> chosenCards = new ArrayList<>();
        chosenCards.add(chosen);
        CustomerBean customer = new CustomerBean();
        customer.setCid(env.company.getCid());
        customer.setSid(env.store.getSid());
        customer.setUsername("13900000001");
        customer.setName("张三");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class);
        intent.putExtra("fragment_key", StoreExperienceFragment.class.getName());
        intent.putExtra("store_bean", env.store);
        intent.putExtra("customer_bean", customer);
        intent.putExtra("list_stock_bean", (Serializable) chosenCards);
        intent.putExtra("biCode", "BI2612140001");
        activity = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        settle();
    }

    private void result(int requestCode, Intent data) {
        try {
            java.lang.reflect.Method m = android.app.Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(activity, requestCode, android.app.Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        settle();
    }

    private static void confirmVoice(String path) throws Exception {
        Field f = RecordVoiceUtil.class.getDeclaredField("recordLisenter");
        f.setAccessible(true);
        ((RecordDiallog.RecordLisenter) f.get(null)).getResult(path, 4);
        settle();
    }

    @Test
    public void twoUsesOfTheCardAreBilledAndLeaveEight() throws Exception {
        open(2);
        assertEquals("8次", ((EditText) activity.findViewById(R.id.remind_edit)).getText().toString());
        android.view.View row = activity.findViewById(R.id.remind_edit);
        while (((android.view.View) row.getParent()).getId() != R.id.dynamic_layout) {
            row = (android.view.View) row.getParent();
        }
        click(row.findViewById(R.id.item_data5));   // the beautician, from the member chooser
        com.ralrimex.workgroup.baselibrary.beans.MemberBean beautician = new com.ralrimex.workgroup.baselibrary.beans.MemberBean();
        beautician.setUsername("13800000005");
        beautician.setName("孙美容");
        result(1003, new Intent().putExtra("memberbean", beautician));
        click(activity, R.id.buttom_confirm);
        confirmVoice("http://127.0.0.1/files/upload/ok.amr");
        waitFor(() -> !env.rows("serviceAccountWebService").isEmpty());
        Map<String, Object> bill = env.rows("serviceAccountWebService").get(0);
        assertEquals("13900000001", bill.get("consumer"));
        assertEquals("8", bill.get("reminder"));
        assertEquals("13800000005", bill.get("paramedic"));
        assertEquals("BI2612140001", bill.get("bicode"));
        assertTrue(String.valueOf(bill.get("serviceItems")).contains("CT1001"));
    }
}
