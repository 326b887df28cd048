/*
 * Saves two lists of extended message types through the ExtendMessageTypeBeanDao singleton, where
 * the second repeats one type with new values and adds another. Lookups by type string then show
 * whether the known type was updated in place, whether the new type was added, and that a type
 * never saved is reported absent.
 */
package com.ralrimex.workgroup.baselibrary.message.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralrimex.workgroup.baselibrary.message.bean.ExtendMessageType;

import debug.BaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * J83: the extended message kinds the server lists (name, icon, handling screen) are kept by type;
 * a later list updates a known type in place and adds new ones.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class ExtendMessageTypeBeanDaoTest {

    /**
     * Builds a type with only its key, display name and handler screen set, the three fields the
     * assertions read.
     */
    private static ExtendMessageType type(String type, String name, String activity) {
        ExtendMessageType t = new ExtendMessageType();
        t.setType(type);
        t.setTypeName(name);
        t.setHandleActivityName(activity);
        return t;
    }

    @Test
    public void laterListUpdatesKnownTypesAndAddsNewOnes() {
        ExtendMessageTypeBeanDao dao = ExtendMessageTypeBeanDao.getInstance();
        dao.SaveOrUpdateAll(Arrays.asList(type("AlertStaffRedBagUsed", "红包使用", "a.RedBagActivity")));
        // "AlertStaffRedBagUsed" comes back with a new name and screen, while
        // "AssignRedBagConsumer" is new to the store.
        dao.SaveOrUpdateAll(Arrays.asList(
                type("AlertStaffRedBagUsed", "红包已使用", "a.RedBagUsedActivity"),
                type("AssignRedBagConsumer", "分配顾客", "a.AssignActivity")));

        ExtendMessageType used = dao.getExtendTypeBeanByExtendString("AlertStaffRedBagUsed");
        // The second list's values win, so a saved type is matched by its type string and
        // overwritten rather than stored twice.
        assertEquals("红包已使用", used.getTypeName());
        assertEquals("a.RedBagUsedActivity", used.getHandleActivityName());
        assertTrue(dao.isHave("AssignRedBagConsumer"));
        // "AddOrder" was never saved, so isHave must report it as absent.
        assertFalse(dao.isHave("AddOrder"));
    }
}
