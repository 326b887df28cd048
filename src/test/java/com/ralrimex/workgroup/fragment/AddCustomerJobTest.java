package com.ralrimex.workgroup.fragment;

import android.app.Activity;
import android.widget.EditText;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.utils.NavigateUtil;
import com.ralrimex.wq.message.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J29: adding a customer from the 客户 tab (a boss with two stores picks the store first) and
 * editing one.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AddCustomerJobTest {

    private AppFixture app;
    private String branch;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // the form notes where the customer was added: the user lets the app locate the phone
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("cid", app.cid);
        company.put("stype", "beauty_parlor");
        app.insert("companyWebService", company);
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("cid", app.cid);
        store.put("name", "分店");
        store.put("manager", app.boss);
        branch = String.valueOf(app.insert("storeWebService", store).get("sid"));
        seed("consumerTypeWebService", "id", "11", "意向客户");
        seed("consumerLevelWebService", "id", "21", "A级");
        seed("consumerSourceWebService", "sourceid", "31", "朋友介绍");
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private void seed(String table, String key, String id, String name) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("cid", app.cid);
        row.put(key, id);
        row.put("name", name);
        app.insert(table, row);
    }

    static String latestToast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t != null && t.getView() instanceof android.widget.TextView) {
            return ((android.widget.TextView) t.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    /** 客户 → the branch title (the store picker) → 分店 → 新增客户 → 单个添加 → the form for 分店. */
    private Activity openForm(MainActivity main) {
        AppFixture.openTab(main, "客户");
        AppFixture.click(main.findViewById(R.id.custom_topbar_title));
        android.content.Intent request = shadowOf(main).peekNextStartedActivity();
        Activity picker = app.follow(main).get();
        AppFixture.waitForText(picker, "分店");
        AppFixture.screenshot(picker, "j29-store-picker");
        clickRow(picker.getWindow().getDecorView(), "分店");
        assertTrue(picker.isFinishing());
        shadowOf(main).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppFixture.waitForText(main, "分店");
        AppFixture.clickText(main, "新增客户");
        clickInPopup("单个添加");
        Activity form = app.follow(main).get();
        AppFixture.waitForText(form, "朋友介绍");
        // the bottom bar with the submit button comes back 400 ms after the screen starts
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        return form;
    }

    /** Clicks the item with this text in the menu the last tap popped up (a PopupWindow). */
    static void clickInPopup(String text) {
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            throw new AssertionError("no menu is showing");
        }
        clickRow(popup.getContentView(), text);
    }

    /** Clicks the list row (an AdapterView item) or else the view that shows this text. */
    static void clickRow(android.view.View root, String text) {
        android.view.View v = AppFixture.findText(root, text);
        if (v == null) {
            throw new AssertionError("no \"" + text + "\" shown");
        }
        android.view.View row = v;
        while (row.getParent() instanceof android.view.View && !(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        AppFixture.click(row.getParent() instanceof android.widget.AdapterView ? row : v);
        AppFixture.waitFor("the click", () -> true);
    }

    private static void fill(Activity form, String name, String phone) {
        List<EditText> fields = new java.util.ArrayList<>();
        collect(form.getWindow().getDecorView(), fields);
        fields.get(0).setText(name);
        fields.get(1).setText(phone);
        AppFixture.waitForText(form, "朋友介绍");
        AppFixture.clickText(form, "朋友介绍");
        AppFixture.waitForText(form, "意向客户");
        AppFixture.clickText(form, "意向客户");
        AppFixture.waitForText(form, "A级");
        AppFixture.clickText(form, "A级");
    }

    private static void collect(android.view.View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void addACustomerToTheChosenStore() {
        MainActivity main = app.loginToMain().get();
        Activity form = openForm(main);
        fill(form, "张三", "13911112222");
        AppFixture.screenshot(form, "j29-add-customer");
        AppFixture.clickText(form, "确定并提交");
        AppFixture.waitFor("the new customer", () -> !app.backend.rows("consumerWebService").isEmpty());
        Map<String, Object> row = app.backend.rows("consumerWebService").get(0);
        assertEquals("张三", row.get("name"));
        assertEquals("13911112222", row.get("username"));
        assertEquals(branch, row.get("sid"));
        assertEquals("31", row.get("sourceid"));
        assertEquals(app.boss, row.get("belong"));
        AppFixture.waitFor("the form to close", form::isFinishing);
    }

    /** A missing source or a wrong mobile number keeps the form open and sends nothing. */
    @Test
    public void theFormRefusesAMissingSourceAndAWrongNumber() {
        MainActivity main = app.loginToMain().get();
        Activity form = openForm(main);
        findEdits(form).get(0).setText("张三");
        findEdits(form).get(1).setText("13911112222");
        AppFixture.clickText(form, "确定并提交");
        assertEquals("请添加客户来源", latestToast());

        fill(form, "张三", "12345");
        AppFixture.clickText(form, "确定并提交");
        assertEquals("请输入正确的手机号", latestToast());
        assertTrue(app.backend.rows("consumerWebService").isEmpty());
        assertTrue(!form.isFinishing());
    }

    private static List<EditText> findEdits(Activity a) {
        List<EditText> fields = new java.util.ArrayList<>();
        collect(a.getWindow().getDecorView(), fields);
        return fields;
    }

    /** Editing (from the customer card: startModifyCustomerActivity) loads the customer and saves the change. */
    @Test
    public void editACustomer() {
        renamedOnTheEditForm("31");
    }

    /** A customer with no source (added before sources existed): the edit shows no source picker and is saved. */
    @Test
    public void editACustomerWithoutSource() {
        renamedOnTheEditForm(null);
    }

    /** The customer 李四 (with the source given, if any) stored, opened for editing, renamed 李四娘 and saved over itself. */
    private void renamedOnTheEditForm(String sourceid) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("cid", app.cid);
        c.put("sid", app.sid);
        c.put("username", "13955556666");
        c.put("name", "李四");
        c.put("type", "11");
        c.put("level", "21");
        c.put("belong", app.boss);
        if (sourceid != null) {
            c.put("sourceid", sourceid);
        }
        app.insert("consumerWebService", c);
        MainActivity main = app.loginToMain().get();
        NavigateUtil.startModifyCustomerActivity(main, "13955556666");
        Activity form = app.follow(main).get();
        AppFixture.waitFor("the customer", () -> !findEdits(form).isEmpty() && "李四".equals(findEdits(form).get(0).getText().toString()));
        // its type and level are chosen once the company's types and levels are loaded
        AppFixture.waitForText(form, "意向客户");
        AppFixture.waitForText(form, "A级");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        findEdits(form).get(0).setText("李四娘");
        AppFixture.clickText(form, "确定并提交");
        AppFixture.waitFor("the change on the server", () -> "李四娘".equals(app.backend.rows("consumerWebService").get(0).get("name")));
        assertEquals(1, app.backend.rows("consumerWebService").size());
    }
}
