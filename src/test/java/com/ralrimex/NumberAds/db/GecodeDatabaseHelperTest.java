package com.ralrimex.NumberAds.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J30: the region of a number comes from the gecode database shipped in res/raw. */
@RunWith(RobolectricTestRunner.class)
public class GecodeDatabaseHelperTest {

    @Test
    public void looksUpTheProvinceOfANumberFragment() {
        Context context = RuntimeEnvironment.getApplication();
        GecodeDatabaseHelper helper = GecodeDatabaseHelper.getInstance(context);

        // The copy is kept only when it is at least 1 MiB; a smaller one counts as truncated.
        assertTrue(context.getDatabasePath("gecode.db").length() >= 1048576);
        // area codes as the callers cut them: "010..." -> "10", "0755..." -> "755"
        assertEquals("北京", helper.queryProvince("10"));
        assertEquals("广东", helper.queryProvince("755"));
        assertNull(helper.queryProvince("9999999"));
    }
}
