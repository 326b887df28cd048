/*
 * Runs the customer-review screens end to end under Robolectric. Rows seeded into
 * accountsWebService#accountscomment are read back in two ways: through the 评价 plug-in after
 * login, or by starting SingleFragmentActivity directly with a fragment key and extras. Each test
 * gets a fresh AppFixture that is stopped afterwards.
 */
package com.ralrimex.workgroup.comment;

import android.app.Activity;
import android.content.Intent;

import com.ralrimex.testing.AppFixture;
import com.ralrimex.workgroup.authority.P16Steps;
import com.ralrimex.workgroup.baselibrary.beans.StoreBean;
import com.ralrimex.workgroup.comment.fragment.PersonCommentFragment;
import com.ralrimex.workgroup.main.MainActivity;
import com.ralrimex.workgroup.main.SingleFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.List;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J43 customer reviews: the plug-in grid's 评价 → the store's reviews (StoreCommentFragment) with their totals. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StoreCommentsJobTest {
    /**
     * Fixture for the running test, created in setUp and stopped in tearDown.
     */
    private AppFixture app;

    @Before
    public void setUp() {
        app = AppFixture.start();
    }

    @After
    public void tearDown() {
        app.stop();
    }

    /** A person's reviews (PersonCommentFragment) opened for one beautician by the boss list only hers. */
    @Test
    public void reviewsOfOnePerson() {
        // The two reviews differ in username: 13911112222 matches the beautician extra below, and
        // 13911113333 does not.
        app.insert("accountsWebService#accountscomment", P16Steps.row("cid", app.cid, "sid", app.sid, "consumername", "张三",
                "sfnum", "1", "username", "13911112222", "beauticianname", "李美容"));
        app.insert("accountsWebService#accountscomment", P16Steps.row("cid", app.cid, "sid", app.sid, "consumername", "李四",
                "sfnum", "1", "username", "13911113333", "beauticianname", "赵美容"));
        MainActivity main = P16Steps.login(app);
        StoreBean store = new StoreBean();
        store.setSid(app.sid);
        // fragment_key names the fragment that SingleFragmentActivity hosts; store_bean supplies
        // the sid, and beautician supplies the username to filter on.
        Intent intent = new Intent(main, SingleFragmentActivity.class)
                .putExtra("fragment_key", PersonCommentFragment.class.getName())
                .putExtra("store_bean", store).putExtra("beautician", "13911112222");
        Activity reviews = app.start(SingleFragmentActivity.class, intent).get();
        AppFixture.waitForText(reviews, "张三");
        AppFixture.screenshot(reviews, "h3-person-reviews");
        // 张三 is awaited first, so 李四's absence is checked only after the list has loaded.
        assertFalse(AppFixture.visibleTexts(reviews).toString(), AppFixture.visibleTexts(reviews).contains("李四"));
    }

    @Test
    public void reviewsOfTheStore() {
        P16Steps.plugins(app, "031", "评价");
        // Totals traced over both rows: 2 rows give 共点评2次; sfnum 2+1 gives 满意3个; conum 1+0 gives
        // 一般1个; nsnum 0+1 gives 不满意1个.
        app.insert("accountsWebService#accountscomment", P16Steps.row("cid", app.cid, "sid", app.sid, "consumername", "张三",
                "projectname", "面部护理", "custom", "198", "sfnum", "2", "conum", "1", "nsnum", "0", "beauticianname", "李美容"));
        app.insert("accountsWebService#accountscomment", P16Steps.row("cid", app.cid, "sid", app.sid, "consumername", "李四",
                "projectname", "肩颈理疗", "custom", "88", "sfnum", "1", "conum", "0", "nsnum", "1", "beauticianname", "李美容"));
        MainActivity main = P16Steps.login(app);
        Activity reviews = P16Steps.openPlugin(app, main, P16Steps.hostCloudWork(main), "评价");
        AppFixture.waitForText(reviews, "张三");
        AppFixture.screenshot(reviews, "p16-j43-reviews");
        List<String> texts = AppFixture.visibleTexts(reviews);
        assertTrue(texts.toString(), texts.contains("共点评2次，满意3个，一般1个，不满意1个"));
        // The per-row counts match 张三's sfnum 2 (满意2次) and 李四's nsnum 1 (不满意1次).
        assertTrue(texts.toString(), texts.contains("李四") && texts.contains("满意2次") && texts.contains("不满意1次"));
    }
}
