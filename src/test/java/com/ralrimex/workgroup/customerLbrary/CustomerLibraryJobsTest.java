package com.ralrimex.workgroup.customerLbrary;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.customer.CustomerSteps;
import com.ralrimex.workgroup.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.ralrimex.apkplug.common.view.CheckBoxEx;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.main.SingleFragmentActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import com.alipay.sdk.app.PayTask;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.ralrimex.workgroup.customer.CustomerSteps.customersTab;
import static com.ralrimex.workgroup.customer.CustomerSteps.seedCustomer;
import static com.ralrimex.workgroup.customer.CustomerSteps.seedTypes;
import static com.ralrimex.workgroup.customer.CustomerSteps.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** Jobs of the 客户 tab itself: J27 customers by type tab, J36 the precise-customer/partner package. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerLibraryJobsTest {
    private AppFixture app;

    @Before public void setUp() { app = AppFixture.start(); }
    @After public void tearDown() { app.stop(); }

    /** J27: the 客户 tab counts the store's customers per type and a type's tab lists only that type. */
    @Test
    public void browseCustomersByTypeTab() {
        seedTypes(app);
        seedCustomer(app, "13500000001", "张三", "2");
        seedCustomer(app, "13500000002", "李四", "3");
        seedCustomer(app, "13500000003", "王五", "2");
        MainActivity main = customersTab(app, "王五");
        AppFixture.screenshot(main, "p12-customers");

        AppFixture.clickText(main, "意向客户");
        AppFixture.waitFor("the page of 意向客户", () -> {
            AppFixture.frame(main);
            List<String> page = AppFixture.visibleTexts(main);
            return page.contains("张三") && !page.contains("李四");
        });
        AppFixture.screenshot(main, "p12-customers-intent");
        List<String> shown = AppFixture.visibleTexts(main);
        assertTrue(shown.toString(), shown.contains("张三") && shown.contains("王五"));
        assertFalse(shown.toString(), shown.contains("李四"));
    }

    /** A customer pre-selected for the picker, listed after a customer without a number, is unticked by a tap on her row. */
    @Test
    public void preselectedCustomerUntickedByATap() {
        app.insert("consumerTypeWebService", row("id", "11", "cid", app.cid, "name", "公海客户"));
        seedCustomer(app, "", "无号客户", "11", "createtime", "2024-03-01 10:00:00.0");
        seedCustomer(app, "13500000001", "张三", "11", "createtime", "2024-02-01 10:00:00.0");
        seedCustomer(app, "13500000002", "李四", "11", "createtime", "2024-01-01 10:00:00.0");
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        Intent intent = new Intent(main, SingleFragmentActivity.class)
                .putExtra("fragment_key", SelectCustomerLibraryListFragment.class.getName()).putExtra("sid", app.sid)
                .putStringArrayListExtra("except_numbers", new ArrayList<>(List.of("13500000002")));
        Activity picker = app.start(SingleFragmentActivity.class, intent).get();
        AppFixture.waitForText(picker, "公海客户");
        // the tab row scrolls: its second tab, as a swipe of the row brings it in and a tap selects it
        ((TabLayout) picker.findViewById(R.id.tabLayout)).getTabAt(1).select();
        ViewPager pager = picker.findViewById(R.id.customer_view_pager);
        AppFixture.waitFor("李四 listed, its page slid in", () -> {
            AppFixture.frame(picker);
            return pager.getScrollX() == pager.getWidth() && CustomerSteps.listed(picker, "李四");
        });
        CustomerSteps.tapCustomer(picker, "李四");
        AppFixture.frame(picker);
        AppFixture.screenshot(picker, "h3-picker-untick");
        // the rows of this picker show no name: her row is found by the customer it holds
        ListView list = CustomerSteps.listOf(picker.getWindow().getDecorView(), "李四");
        View row = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            Object item = list.getItemAtPosition(list.getFirstVisiblePosition() + i);
            row = item instanceof CustomerBean && "李四".equals(((CustomerBean) item).getName()) ? list.getChildAt(i) : row;
        }
        assertFalse(((CheckBoxEx) row.findViewById(com.zenralia.phone.R.id.check_box)).isChecked());
    }

    /** A customer without a name who took two red bags: each record names her by her phone number. */
    @Test
    public void redBagsTakenByACustomerWithoutName() {
        for (String index : List.of("1", "2")) {
            app.insert("redBagsReceiveWebService", row("cid", app.cid, "sid", app.sid, "rphone", "13500000002", "index", index,
                    "rtime", "2024-01-0" + index + " 10:00:00.0", "redBagsBasic", row("money", "10", "sendpeople", AppFixture.BOSS_NAME)));
        }
        MainActivity main = app.loginToMain().get();
        AppFixture.closeEditionChooser(main);
        CustomerBean customer = new CustomerBean();
        customer.setUsername("13500000002");
        customer.setSid(app.sid);
        NavigateUtil.startCustomerMemoRecordActivity(main, customer);
        Activity records = app.follow(main).get();
        AppFixture.waitForText(records, "红包领取记录");
        AppFixture.clickText(records, "红包领取记录");
        AppFixture.waitFor("both records", () -> {
            AppFixture.frame(records);
            return AppFixture.visibleTexts(records).stream().filter(t -> t.contains("于2024")).count() == 2;
        });
        AppFixture.screenshot(records, "h3-customer-redbags-taken");
        for (String text : AppFixture.visibleTexts(records)) {
            assertFalse(text, text.contains("通讯录名称"));
        }
    }

    /**
     * J36: tapping a precise customer not paid for starts an Alipay payment for the package; the pay stand-in leaves
     * the order unpaid, so even Alipay's "paid" answer adds no customer (the purchase check stays in force).
     */
    @Test
    public void preciseCustomerNeedsPaidPackage() {
        app.insert("goodsWebService", row("cid", app.cid, "name", "精准客户包", "unitprice", "1"));
        app.insert("payToMeWebService", row("username", app.boss, "ispay", "NO", "name", "周八", "price", "1"));
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        seedTypes(app);
        seedCustomer(app, "13500000001", "张三", "2");
        PayTask.answerForTest("9000", "", "");
        try {
            MainActivity main = customersTab(app, "张三");
            AppFixture.clickText(main, "精准客户");
            AppFixture.waitFor("the precise customers", () -> CustomerSteps.listed(main, "周八"));
            // the package's goods, asked for when the tab shows: only the page's own field shows them
            AppFixture.waitFor("the package's goods", () -> AppFixture.holds(main, CustomerPartnerFragment.class, "mGoodsBean"));
            AppFixture.screenshot(main, "p12-precise");
            assertTrue(AppFixture.visibleTexts(main).contains("周八"));
            CustomerSteps.tapCustomer(main, "周八");
            AppFixture.waitFor("the pay order", () -> !app.backend.rows("payOrder").isEmpty());
            // Alipay answers, the app asks the pay server whether the order is paid behind its dialog
            AppFixture.waitForDialogClosed("支付结果确认中...");
            Map<String, Object> order = app.backend.rows("payOrder").get(0);
            assertEquals("WAIT_BUYER_PAY", order.get("trade_status"));
            assertEquals(1, app.backend.rows("consumerWebService").size());
            assertEquals("NO", app.backend.rows("payToMeWebService").get(0).get("ispay"));
        } finally {
            PayTask.answerForTest(null, null, null);
        }
    }
}
