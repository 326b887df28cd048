package com.ralrimex.inoutstock.fragment;

import static com.ralrimex.inoutstock.InOutStockEnv.click;
import static com.ralrimex.inoutstock.InOutStockEnv.settle;
import static com.ralrimex.inoutstock.InOutStockEnv.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.ralrimex.inoutstock.InOutStockEnv;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.activity.EditGoodsActivity;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;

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

/** J57: a goods item added to the store's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class EditGoodsFragmentTest {

    private InOutStockEnv env;
    private EditGoodsActivity activity;

    @Before
    public void setUp() {
        env = new InOutStockEnv();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditGoodsActivity.class);
        intent.putExtra("store_bean", env.store);
        intent.putExtra("goods_type", "7");
        intent.putExtra("goods_type_name", "护肤品");
        activity = Robolectric.buildActivity(EditGoodsActivity.class, intent).setup().get();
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

    @Test
    public void goodsWithPriceStockTypeAndFunctionIsAddedToTheStore() {
        ((EditText) activity.findViewById(R.id.goods_name)).setText("玫瑰精油");
        click(activity, R.id.add_goods_unitprice);
        Dialog dialog = InOutStockEnv.latestDialog();
        ((EditText) dialog.findViewById(R.id.grn_change_dialog_et)).setText("98");
        click(dialog.findViewById(R.id.grn_change_dialog_right));
        ((EditText) activity.findViewById(R.id.safe_stock_number_editview)).setText("5");
        GoodsFunctionTypeBean function = new GoodsFunctionTypeBean();
        function.setFunctionid("f1");
        function.setFunctionname("补水");
        ArrayList<GoodsFunctionTypeBean> functions = new ArrayList<>();
        functions.add(function);
        result(1004, new Intent().putExtra("goods_functions_bean", (Serializable) functions));   // function chooser

        click(activity, R.id.bottom_left_btn);   // 完成
        waitFor(() -> !env.rows("goodsWebService").isEmpty());
        Map<String, Object> goods = env.rows("goodsWebService").get(0);
        assertEquals("玫瑰精油", goods.get("name"));
        assertEquals(env.store.getSid(), goods.get("sid"));
        assertEquals("7", String.valueOf(goods.get("typeid")));
        assertEquals("98", String.valueOf(goods.get("unitprice")));
        assertEquals("5", String.valueOf(goods.get("stocklesslimit")));
        assertEquals("【补水】", goods.get("functions"));
        // its function is stored with the new goods' id
        waitFor(() -> !env.rows("goodsWebService#goodfunctiondetail").isEmpty());
        Map<String, Object> detail = env.rows("goodsWebService#goodfunctiondetail").get(0);
        assertEquals(goods.get("goodsid"), detail.get("goodsid"));
        assertEquals("f1", detail.get("functiontypeid"));
    }
}
