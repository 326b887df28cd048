/*
 * Robolectric tests of choosing a company. Each one seeds extra companies, each with one store,
 * into the fixture's backend. It then logs in as the boss and walks through the chooser, the
 * company list and the 我 tab's switcher, checking which company PersonInfoManager holds
 * afterwards. setUp starts a new fixture and a fresh Retrofit for every test, and tearDown stops
 * it. This keeps seeded companies from carrying over between tests.
 */
package com.ralrimex.workgroup.register;

import android.app.Activity;
import android.widget.TextView;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.activity.WorkGroupListActivity;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.UserSteps;
import com.ralrimex.wq.message.R;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J10: choose the company at login, and switch company from the 我 tab. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChooseCompanyTest {

    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        UserSteps.freshRetrofit();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /**
     * Registers a company owned by the boss and gives it a store he manages, then returns the new
     * cid. company() must run before logging in, because the chooser's count is read at login.
     */
    private String company(String name, String isauth, String storeName) {
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("name", name);
        company.put("responsible", app.boss);
        company.put("username", app.boss);
        // A null isauth leaves out the isauth key and sets goodsname instead. That company appears
        // in the list as 【门店版】 and still under review, as the pending row below shows.
        if (isauth != null) {
            company.put("isauth", isauth);
        } else {
            company.put("goodsname", "门店版");
        }
        // registerCompany's cid may not be a String, so String.valueOf gives the store row the
        // same text form.
        String cid = String.valueOf(app.registerCompany(company).get("cid"));
        Map<String, Object> store = new LinkedHashMap<>();
        store.put("cid", cid);
        store.put("name", storeName);
        store.put("manager", app.boss);
        app.insert("storeWebService", store);
        return cid;
    }

    /** The chooser's 个人使用 opens the register form for a personal name, not for a new company. */
    @Test
    public void personalUseRegistersAPersonalName() {
        company("第二家公司", "Y", "二店");
        Activity chooser = UserSteps.next(app, UserSteps.logIn(app, app.boss, AppFixture.PASSWORD));
        // The count is the fixture's own company plus the one seeded here, so it reads 2.
        AppFixture.waitForText(chooser, "2");
        AppFixture.click(chooser.findViewById(R.id.personal_use_layout));
        Activity register = UserSteps.next(app, chooser);
        AppFixture.screenshot(register, "j10-personal-use");
        assertEquals("个人名称", ((TextView) register.findViewById(R.id.company_tv)).getText().toString());
    }

    @Test
    public void choosesAtLoginAndSwitchesFromMeTab() {
        company("第二家公司", "Y", "二店");
        company("待审核公司", null, "新店");

        // three companies: the login leads to the chooser, its first entry to the list of them
        Activity main = UserSteps.logIn(app, app.boss, AppFixture.PASSWORD);
        Activity chooser = UserSteps.next(app, main);
        assertTrue(chooser instanceof CorporateAccountActivity);
        // The fixture's company plus two seeded ones makes 3.
        AppFixture.waitForText(chooser, "3");
        AppFixture.screenshot(chooser, "j10-chooser");
        AppFixture.click(chooser.findViewById(R.id.to_join_enterprise_layout));
        Activity list = UserSteps.next(app, chooser);
        AppFixture.waitFor("the companies", () -> AppFixture.visibleTexts(list).contains("第二家公司"));
        AppFixture.screenshot(list, "j10-company-list");

        // a company not yet verified cannot be entered
        String pending = "待审核公司 【门店版】，审核中";
        // The message argument prints every visible text if the pending row is missing.
        assertTrue(AppFixture.visibleTexts(list).toString(), AppFixture.visibleTexts(list).contains(pending));
        UserSteps.clickRow(list, pending);
        UserSteps.waitForToast("当前账号正在审核开通中，请耐心等待");
        // After the toast, no new screen is started, so the pending company stays closed.
        assertFalse(UserSteps.asksForScreen(list));

        UserSteps.clickRow(list, "第二家公司");
        MainActivity second = (MainActivity) UserSteps.next(app, list);
        AppFixture.waitForTabs(second);
        assertEquals("第二家公司", PersonInfoManager.getInstance().getCompanyBean().getName());

        // 我 tab: the company line opens the list again, the company in use marked; switch back
        AppFixture.closeEditionChooser(second);
        AppFixture.openTab(second, "我");
        TextView companyLine = second.findViewById(R.id.company);
        // The company line is filled in after the tab opens, so the click waits until it has text.
        AppFixture.waitFor("the company line", () -> companyLine.getText().length() > 0);
        AppFixture.click(companyLine);
        Activity switcher = UserSteps.next(app, second);
        assertTrue(switcher instanceof WorkGroupListActivity);
        AppFixture.waitFor("the companies", () -> AppFixture.visibleTexts(switcher).contains(AppFixture.COMPANY_NAME));
        assertTrue(AppFixture.visibleTexts(switcher).contains(switcher.getString(R.string.p10a_work_group_in_use)));
        UserSteps.clickRow(switcher, AppFixture.COMPANY_NAME);
        MainActivity first = (MainActivity) UserSteps.next(app, switcher);
        AppFixture.waitForTabs(first);
        // Switching back restores the fixture's first company, checked by its cid.
        assertEquals(app.cid, PersonInfoManager.getInstance().getCompanyBean().getCid());
    }
}
