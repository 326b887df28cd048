package com.quarefen.zerocode;

import com.ralrimex.testing.AppFixture;
import static com.quarefen.zerocode.ZeroCodeFixture.BOSS;
import static com.quarefen.zerocode.ZeroCodeFixture.CID;
import static com.quarefen.zerocode.ZeroCodeFixture.findText;
import static com.quarefen.zerocode.ZeroCodeFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.quarefen.zerocode.activity.LoadZCPageActivity;
import com.quarefen.zerocode.beans.ViewPage;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.utils.NavigateUtil;

import debug.BaseApplication;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * J31: a customer's profile form (the company's zero-code "档案表" pages) is filled in, opened as
 * the customer's detail screen opens it, and stored for that customer; an old profile is locked for
 * staff.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class FillCustomerProfileTest {

    private ZeroCodeFixture fixture;

    @Before
    public void setUp() {
        fixture = new ZeroCodeFixture();
    }

    @After
    public void tearDown() {
        fixture.stop();
    }

    @Test
    public void theProfileIsStoredForTheCustomer() {
        ViewPage page = RunSelfBuiltAppTest.saveForm("filetable", "基本档案");

        LoadZCPageActivity form = openProfile();
        waitFor("the profile form", () -> findText(form, "满意") != null);
        RunSelfBuiltAppTest.click(findText(form, "不满意"));
        AppFixture.click(findText(form, "确定并提交"));

        waitFor("the form to close", form::isFinishing);
        Map<String, Object> record = single();
        assertEquals(CID, record.get("cid"));
        assertEquals("3003", record.get("sid"));
        assertEquals("13900000002", record.get("consumer"));
        assertEquals(BOSS, record.get("username"));
        assertEquals("filetable", record.get("type"));
        assertEquals(page.getId(), record.get("pid"));
        assertTrue(String.valueOf(record.get("content")), String.valueOf(record.get("content"))
                .contains("{\"vid\":\"" + RunSelfBuiltAppTest.VID + "\",\"elementValue\":{\"selects\":\"不满意\"}}"));
    }

    @Test
    public void aProfileOlderThanADayIsLockedForStaffButNotForTheBoss() {
        RunSelfBuiltAppTest.saveForm("filetable", "基本档案");
        Map<String, Object> old = new HashMap<>();
        old.put("cid", CID);
        old.put("sid", "3003");
        old.put("consumer", "13900000002");
        old.put("type", "filetable");
        old.put("username", BOSS);
        old.put("createtime", "2020-01-01 09:00:00.000");
        fixture.backend.insert("frameDataService", old);

        ZeroCodeFixture.signIn("13800000005", "3");
        LoadZCPageActivity staff = openProfile();
        waitFor("the profile form", () -> findText(staff, "满意") != null);
        assertEquals(View.VISIBLE, staff.findViewById(R.id.top_hint).getVisibility());
        assertNull(findText(staff, "确定并提交"));

        ZeroCodeFixture.signIn(BOSS, "1");
        LoadZCPageActivity boss = openProfile();
        waitFor("the profile form", () -> findText(boss, "满意") != null);
        assertEquals(View.GONE, boss.findViewById(R.id.top_hint).getVisibility());
        assertTrue(findText(boss, "确定并提交").isEnabled());
    }

    private Map<String, Object> single() {
        assertEquals(1, fixture.backend.rows("frameDataService").size());
        return fixture.backend.rows("frameDataService").get(0);
    }

    /** As the customer detail screen opens the profile form (NavigateUtil.startAddCustomerProfileActivity). */
    private LoadZCPageActivity openProfile() {
        CustomerBean customer = new CustomerBean();
        customer.setCid(CID);
        customer.setSid("3003");
        customer.setUsername("13900000002");
        customer.setName("张三");
        Activity detail = fixture.start(Activity.class, null);
        NavigateUtil.startAddCustomerProfileActivity(detail, customer);
        return fixture.next(detail, LoadZCPageActivity.class);
    }
}
