/*
 * Tests the novice guide's customer upload, reached through the store picker of type 19, against a
 * company given one customer type and two levels. setUp seeds type 意向客户 with id 2 and levels A级
 * and B级 with ids 1 and 2. One test picks a contact under B级 as a faked picker result and checks
 * the uploaded customer's fields; the other presses 确定 with nothing picked and checks the toast
 * and that nothing was sent.
 */
package com.ralrimex.workgroup.novice;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.authority.P16Steps;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.wq.message.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J65 novice guide, 上传客户: the store picker of type 19 → NoviceAddCustomerTabFragment, one tab per
 * customer type with a row per level; contacts picked under a level are uploaded as customers of that
 * type and level.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NoviceAddCustomersJobTest {
    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
        // B级 has id 2, so a customer added under it should be stored with type 2 and level 2.
        app.insert("consumerTypeWebService", P16Steps.row("id", "2", "cid", app.cid, "name", "意向客户"));
        app.insert("consumerLevelWebService", P16Steps.row("id", "1", "cid", app.cid, "name", "A级"));
        app.insert("consumerLevelWebService", P16Steps.row("id", "2", "cid", app.cid, "name", "B级"));
    }

    @After
    public void tearDown() {
        app.stop();
    }

    private Activity openGuide() {
        MainActivity main = P16Steps.login(app);
        Activity guide = P16Steps.throughStorePicker(app, main, 19);
        // B级 is the last seeded level, and its appearing is taken as the sign that the guide's
        // rows are loaded.
        AppFixture.waitForText(guide, "B级");
        return guide;
    }

    @Test
    public void uploadContactsUnderALevel() {
        Activity guide = openGuide();
        AppFixture.screenshot(guide, "p16-j65-novice");
        View row = AppFixture.findText(guide.getWindow().getDecorView(), "B级");
        // findViewById searches a view and all its descendants, so the first ancestor that
        // contains an add button is the row holding B级, before the climb reaches the list that
        // also holds A级's row.
        while (row.findViewById(R.id.add) == null) {
            row = (View) row.getParent();
        }
        AppFixture.click(row.findViewById(R.id.add));
        // The contact picker never runs; the next steps build its answer by hand.
        Intent picker = shadowOf(guide).getNextStartedActivity();
        CustomerBean contact = new CustomerBean();
        contact.setName("张三");
        contact.setUsername("13500000001");
        ArrayList<CustomerBean> picked = new ArrayList<>();
        picked.add(contact);
        // The picked contacts come back as an ArrayList of CustomerBean under the key
        // list_cutomerbean, with that spelling.
        shadowOf(guide).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("list_cutomerbean", picked));
        AppFixture.waitForText(guide, "张三");

        AppFixture.clickText(guide, "确定");
        // The upload is asynchronous, so the test polls until the customer table has a row.
        AppFixture.waitFor("the customer uploaded", () -> !app.backend.rows("consumerWebService").isEmpty());
        Map<String, Object> customer = app.backend.rows("consumerWebService").get(0);
        assertEquals("13500000001", customer.get("username"));
        assertEquals(app.sid, customer.get("sid"));
        // The type and level are compared through String.valueOf because the stored values may be
        // numbers rather than strings.
        assertEquals("2", String.valueOf(customer.get("type")));
        assertEquals("2", String.valueOf(customer.get("level")));
        // The source id the guide sets on customers it uploads, checked as it is stored.
        assertEquals("009", customer.get("sourceid"));
        assertEquals(app.boss, customer.get("creator"));
    }

    /** The boss with no customers at all is told to upload the old ones; nothing is sent. */
    @Test
    public void nothingToUpload() {
        Activity guide = openGuide();
        // Pressing 确定 with no contact picked under any level must only give the toast.
        AppFixture.clickText(guide, "确定");
        assertEquals("把老客户资料上传到客户库", AppFixture.lastToast());
        assertTrue(app.backend.rows("consumerWebService").isEmpty());
    }
}
