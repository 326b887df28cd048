package com.ralrimex.inoutstock.beans;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** A service record's item lines, as the service form hands them over and the detail screens read them. */
public class ServiceAccountBeanTest {

    @Test
    public void readingTheItemsLeavesTheListsHeldByCallers() {
        List<ServiceItemBean> chosen = new ArrayList<ServiceItemBean>();
        chosen.add(new ServiceItemBean());
        ServiceAccountBean account = new ServiceAccountBean();
        account.setConsumer("13800000000");
        account.setServiceItems(chosen);

        List<ServiceItemBean> shown = account.getServiceItems();
        account.getServiceItems();

        assertEquals(1, chosen.size());
        assertEquals(1, shown.size());
        assertEquals("13800000000", shown.get(0).getConsumer());
    }
}
