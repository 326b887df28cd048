package com.ralrimex.inoutstock.fragment;

import static com.ralrimex.inoutstock.P6Steps.click;
import static com.ralrimex.testing.AppFixture.click;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.ralrimex.inoutstock.P6Steps;
import com.ralrimex.inoutstock.R;
import com.ralrimex.inoutstock.beans.GoodsFunctionTypeBean;
import com.ralrimex.testing.AppFixture;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** J57: customer card → 新增销售 → 商品 / 卡项, none yet → the goods / service card form → new goods or card of the store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditGoodsFragmentTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    /** Card → 新增销售 → the chooser's page of this kind, empty yet: its 暂无数据 offers adding one. */
    private Activity addFrom(Class<?> page, String tab) {
        Activity card = P6Steps.customerCard(app);
        Activity choose = P6Steps.menu(app, card, "新增销售");
        AppFixture.clickText(choose, tab);
        TextView noData = P6Steps.fragmentView(choose, page).findViewById(R.id.no_data_view);
        // the pager slides to the page as the screen is drawn, frame by frame: its 暂无数据 once it is on the screen
        android.graphics.Rect seen = new android.graphics.Rect();
        AppFixture.waitFor("the page's 暂无数据", () -> {
            AppFixture.frame(choose);
            return noData.isShown() && "暂无数据".contentEquals(noData.getText())
                    && noData.getGlobalVisibleRect(seen) && seen.width() == noData.getWidth();
        });
        click(noData);
        return P6Steps.follow(app, choose);
    }

    @After
    public void tearDown() {
        // the number dialogs raise the keyboard 300 ms after they show
        org.robolectric.shadows.ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
        app.stop();
    }

    @Test
    public void goodsWithPriceStockTypeAndFunctionIsAddedToTheStore() {
        Activity goods = addFrom(SaleChooseProductsFragment.class, "商品");
        AppFixture.screenshot(goods, "p6-j57-goods");
        ((EditText) goods.findViewById(R.id.goods_name)).setText("玫瑰精油");
        P6Steps.enter(goods, R.id.add_goods_unitprice, "98");
        P6Steps.enter(goods, R.id.purchase_price_textview, "40");   // the cost, asked of whoever sees costs (307)
        // 提成: the row opens the commission dialog, which offers 10% of the price; 确定 takes it
        click(goods, R.id.commission_layout);
        android.app.Dialog commission = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("10", ((EditText) commission.findViewById(R.id.commision_per_ed)).getText().toString());
        click(commission.findViewById(R.id.grn_change_dialog_right));
        ((EditText) goods.findViewById(R.id.safe_stock_number_editview)).setText("5");
        // 单位 (of 安全库存): the chooser opens with the company's units and 其他; 瓶 picked is the goods' unit
        click(goods, R.id.ga_safe_size_company_select);
        AppFixture.waitForText(goods, "其他");
        AppFixture.screenshot(goods, "p6-j57-goods-units");
        AppFixture.clickText(goods, "瓶");
        GoodsFunctionTypeBean function = new GoodsFunctionTypeBean();
        function.setFunctionid("f1");
        function.setFunctionname("补水");
        ArrayList<GoodsFunctionTypeBean> functions = new ArrayList<>();
        functions.add(function);
        P6Steps.result(goods, 1004, new Intent().putExtra("goods_functions_bean", (Serializable) functions));   // function chooser

        click(goods, R.id.type_name_img_layout);     // 商品分类: the company's goods types, as registered: 默认
        AppFixture.clickText(goods, "默认");
        AppFixture.clickBar(goods.findViewById(R.id.bottom_left_btn));   // 完成
        AppFixture.waitFor("the goods", () -> !app.backend.rows("goodsWebService").isEmpty());
        Map<String, Object> stored = app.backend.rows("goodsWebService").get(0);
        assertEquals("玫瑰精油", stored.get("name"));
        assertEquals(app.sid, stored.get("sid"));
        assertEquals(app.backend.rows("goodsTypeWebService").get(0).get("id"), String.valueOf(stored.get("typeid")));
        assertEquals("98", String.valueOf(stored.get("unitprice")));
        assertEquals("5", String.valueOf(stored.get("stocklesslimit")));
        assertEquals("瓶", stored.get("unit"));
        assertEquals("40", String.valueOf(stored.get("purchaseprice")));
        assertEquals("10", String.valueOf(stored.get("commissionscale")));
        assertEquals("9.8", String.valueOf(stored.get("commissions")));
        assertEquals("【补水】", stored.get("functions"));
        // its function is stored with the new goods' id
        AppFixture.waitFor("its function", () -> !app.backend.rows("goodsWebService#goodfunctiondetail").isEmpty());
        Map<String, Object> detail = app.backend.rows("goodsWebService#goodfunctiondetail").get(0);
        assertEquals(stored.get("goodsid"), detail.get("goodsid"));
        assertEquals("f1", detail.get("functiontypeid"));
    }

    @Test
    public void theStoreGoodsFormOpensAndSavesTheGoods() {
        app.loginToMain();
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), com.ralrimex.workgroup.main.SingleFragmentActivity.class)
                .putExtra("fragment_key", com.ralrimex.workgroup.fragment.EditGoodsFragment.class.getName())
                .putExtra("sid", app.sid);
        Activity form = app.start(com.ralrimex.workgroup.main.SingleFragmentActivity.class, intent).get();
        AppFixture.screenshot(form, "h5-41-store-goods-form");
        assertEquals("*商品名称", ((TextView) form.findViewById(R.id.goods_star_im)).getText().toString());
        // filled in and saved with 完成, its spec (数量,单位,数量,单位) is stored whole
        ((EditText) form.findViewById(R.id.goods_name)).setText("玫瑰精油");
        P6Steps.enter(form, R.id.add_goods_unitprice, "98");
        P6Steps.enter(form, R.id.purchase_price_textview, "40");
        ((EditText) form.findViewById(R.id.safe_stock_number_editview)).setText("5");
        click(form, R.id.type_name_img_layout);
        AppFixture.clickText(form, "默认");
        GoodsFunctionTypeBean function = new GoodsFunctionTypeBean();
        function.setFunctionid("f1");
        function.setFunctionname("补水");
        ArrayList<GoodsFunctionTypeBean> functions = new ArrayList<>();
        functions.add(function);
        P6Steps.result(form, 1004, new Intent().putExtra("goods_functions_bean", (Serializable) functions));
        AppFixture.clickBar(form.findViewById(R.id.bottom_left_btn));
        AppFixture.waitFor("the goods", () -> !app.backend.rows("goodsWebService").isEmpty());
        assertEquals("1,/个,1,/套", app.backend.rows("goodsWebService").get(0).get("specifications"));
    }

    /**
     * The goods' 提成管理 with two commissions of one kind, 12.5 and 3.7: its row shows their sum. No screen of this
     * build opens it; its launcher is called with the goods, as a goods' 提成管理 calls it.
     */
    @Test
    public void theGoodsCommissionsAreSummedWithTheirFractions() {
        for (String commision : new String[] {"12.5", "3.7"}) {
            app.insert("commisionBaseSchemeWebService", P6Steps.row("cid", app.cid, "sid", app.sid, "goodsid", "g1",
                    "goodsname", "玫瑰精油", "cstype", "销售提成", "commision", commision));
        }
        Activity main = P6Steps.login(app);
        com.ralrimex.inoutstock.utils.NavigateUtil.startBaseCommissionSetActivity(main, true, "g1", null, app.sid);
        Activity set = P6Steps.follow(app, main);
        AppFixture.waitForText(set, "¥16.2");
        AppFixture.screenshot(set, "h2-goods-commission");
    }

    @Test
    public void aServiceCardIsAddedToTheStore() {
        Activity item = addFrom(SaleChooseCardsFragment.class, "卡项");
        AppFixture.screenshot(item, "p6-j57-carditem");
        ((EditText) item.findViewById(R.id.name_edit)).setText("面部护理");
        P6Steps.enter(item, R.id.price_one_edit, "128");
        // 疗程次数: 6 typed on its row is shown there and saved; the 128 is the price of the 6, one at 21.33
        P6Steps.enter(item, R.id.count_edit, "6");
        assertEquals("6次", ((TextView) item.findViewById(R.id.count_edit)).getText().toString());
        AppFixture.screenshot(item, "p6-j57-carditem-count");
        // 服务后3天…回访: the form swiped up to it, a finger on its highlighted 3 opens the day count; 7 typed, 确定
        TextView remind = item.findViewById(R.id.need_sever_time_tv);
        ((android.view.View) remind.getParent().getParent()).scrollTo(0, remind.getTop());
        AppFixture.frame(item);
        int[] at = new int[2];
        remind.getLocationInWindow(at);
        float x = at[0] + remind.getTotalPaddingLeft() + remind.getLayout().getPrimaryHorizontal(3) + 4;   // the 3 after 服务后
        float y = at[1] + remind.getTotalPaddingTop() + remind.getLayout().getLineBottom(0) / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        item.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, 0, x, y, 0));       // down
        item.getWindow().getDecorView().dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 80, 1, x, y, 0));  // up
        android.app.Dialog days = AppFixture.waitForDialog(item);
        ((EditText) days.findViewById(R.id.grn_change_dialog_et)).setText("7");
        click(days.findViewById(R.id.grn_change_dialog_right));
        AppFixture.waitForText(item, "服务后7天10:00提醒美容师回访");
        AppFixture.screenshot(item, "p6-j57-carditem-remind");
        AppFixture.clickBar(item.findViewById(R.id.bottom_left_btn));   // 完成
        AppFixture.waitFor("the service card", () -> !app.backend.rows("cardItemWebService").isEmpty());
        Map<String, Object> stored = app.backend.rows("cardItemWebService").get(0);
        assertEquals("面部护理", stored.get("name"));
        assertEquals(app.sid, stored.get("sid"));
        assertEquals("21.33", String.valueOf(stored.get("unitprice")));
        assertEquals("6", String.valueOf(stored.get("servertime")));
        assertEquals("7", String.valueOf(((Map<?, ?>) stored.get("gcRemindSet")).get("interval")));
    }
}
