package com.ralrimex.inoutstock.activity;

import static com.ralrimex.inoutstock.InOutStockEnv.map;
import static com.ralrimex.inoutstock.InOutStockEnv.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralrimex.inoutstock.InOutStockEnv;
import com.ralrimex.inoutstock.beans.CommentBean;
import com.ralrimex.workgroup.baselibrary.beans.BespokingBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** J43: the review slip of a finished service, opened from the booking it belongs to. */
@RunWith(RobolectricTestRunner.class)
public class TransferActivityForCustomerCommentTest {

    private InOutStockEnv env;

    @Before
    public void setUp() {
        env = new InOutStockEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void reviewSlipShowsTheCoinsAndTheLinkForTheCustomer() {
        env.backend.insert("bespokeItemWebService", map("cid", env.company.getCid(), "sid", env.store.getSid(),
                "bicode", "BI2612140001", "consumer", "13900000001", "consumername", "张三", "itemsname", "面部护理",
                "date", "2026-12-15", "stime", "10:00", "etime", "11:00"));
        env.backend.insert("commentWebService", map("cid", env.company.getCid(), "bicode", "BI2612140001",
                "coinnumber", "5", "commenturl", "http://127.0.0.1/c/1"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivityForCustomerComment.class);
        intent.putExtra("bicode", "BI2612140001");
        TransferActivityForCustomerComment transfer =
                Robolectric.buildActivity(TransferActivityForCustomerComment.class, intent).setup().get();
        settle();
        Intent slipIntent = Shadows.shadowOf(transfer).getNextStartedActivityForResult().intent;
        assertEquals(ServiceitemSuccessDialogActivity.class.getName(), slipIntent.getComponent().getClassName());
        assertEquals("面部护理", ((BespokingBean) slipIntent.getSerializableExtra("bespoking_bean")).getItemsname());
        assertEquals("5", ((CommentBean) slipIntent.getSerializableExtra("comment_bean")).getCoinnumber());

        ServiceitemSuccessDialogActivity slip =
                Robolectric.buildActivity(ServiceitemSuccessDialogActivity.class, slipIntent).setup().get();
        settle();
        String shown = InOutStockEnv.texts(slip.getWindow().getDecorView());
        assertTrue(shown, shown.contains("评价送5个金币：http://127.0.0.1/c/1"));
        assertTrue(shown, shown.contains("发送到微信"));
    }

    @Test
    public void withoutAReviewTheTransferCloses() {
        env.backend.insert("bespokeItemWebService", map("cid", env.company.getCid(), "bicode", "BI2612140002"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransferActivityForCustomerComment.class);
        intent.putExtra("bicode", "BI2612140002");
        TransferActivityForCustomerComment transfer =
                Robolectric.buildActivity(TransferActivityForCustomerComment.class, intent).setup().get();
        settle();
        assertTrue(transfer.isFinishing());
    }
}
