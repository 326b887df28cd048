package com.ralrimex.NumberAds.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ralrimex.NumberAds.bean.ContactIdAndPhoneNumber;
import com.ralrimex.NumberAds.bean.GeoCodeBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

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
        final GecodeDatabaseHelper helper = GecodeDatabaseHelper.getInstance(context);

        // The copy is kept only when it is at least 1 MiB; a smaller one counts as truncated.
        assertTrue(context.getDatabasePath("gecode.db").length() >= 1048576);
        // area codes as the callers cut them: "010..." -> "10", "0755..." -> "755"
        assertEquals("北京", helper.queryProvince("10"));
        assertEquals("广东", helper.queryProvince("755"));
        assertNull(helper.queryProvince("9999999"));

        // contacts grouped by the region of their numbers, the fragment looked up as above
        PhoneAdscriptionLogicImpl logic = new PhoneAdscriptionLogicImpl(new PhoneAdscriptionLogicImpl.IPhoneAdscription() {
            @Override
            public GeoCodeBean getPhoneGeoAttribute(String fragment) {
                String province = helper.queryProvince(fragment);
                if (province == null) {
                    return null;
                }
                GeoCodeBean geo = new GeoCodeBean();
                geo.setCity(province);
                return geo;
            }

            @Override
            public Set<Integer> getCityFragment(String city) {
                return null;
            }
        }, (number, simCode) -> number);

        Map<String, Set<Long>> byRegion = logic.getAdscriptionContactMap(Arrays.asList(
                new ContactIdAndPhoneNumber(1, "01088886666"), new ContactIdAndPhoneNumber(2, "075566668888"),
                new ContactIdAndPhoneNumber(3, "123")));

        assertEquals(Collections.singleton(1L), byRegion.get("北京"));
        assertEquals(Collections.singleton(2L), byRegion.get("广东"));
        assertEquals(Collections.singleton(3L), byRegion.get(IPhoneAdscriptionLogic.UNKOWN_CITY));
    }
}
