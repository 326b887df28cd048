/*
 * Checks JurisdictionChecker's answers for add, modify, delete, share and look against a
 * Jurisdiction and the signed-in member, with no screen or backend. Each test builds an empty
 * Jurisdiction, sets a rule's type to "all", or to "part" with a comma-separated phone list, and
 * switches the member through ZeroCodeFixture.signIn. canLook also takes the record, built by
 * record() with only its author's username, and a customer that may be null.
 */
package com.quarefen.zerocode;

import static com.quarefen.zerocode.ZeroCodeFixture.BOSS;
import static com.quarefen.zerocode.ZeroCodeFixture.signIn;
import static com.quarefen.zerocode.ZeroCodeFixture.waitFor;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quarefen.zerocode.beans.Jurisdiction;
import com.quarefen.zerocode.beans.ZCFrameDataBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.util.ResourceUtil;

import debug.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The permission rules of a self-built form (JurisdictionChecker), as the record list and the form
 * screen apply them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class JurisdictionRulesTest {

    /**
     * STAFF is the signed-in member in most checks; OTHER is someone else, used as a record's
     * author or a customer's owner.
     */
    private static final String STAFF = "13800000003";
    private static final String OTHER = "13800000004";

    @Before
    public void setUp() {
        // No ZeroCodeFixture is built in this class, so the context is set here directly and no
        // backend runs.
        ResourceUtil.setContext(RuntimeEnvironment.getApplication());
        // Each test starts as STAFF with rid "3", plain staff.
        signIn(STAFF, "3");
    }

    @Test
    public void theBossMayDoEverythingEvenWithNoRuleSet() {
        // With rid "1" even an empty Jurisdiction allows every action and another member's record.
        signIn(BOSS, "1");
        Jurisdiction none = new Jurisdiction();
        assertTrue(JurisdictionChecker.getInstance().canAdd(none));
        assertTrue(JurisdictionChecker.getInstance().canModify(none));
        assertTrue(JurisdictionChecker.getInstance().canDelete(none));
        assertTrue(JurisdictionChecker.getInstance().canShare(none));
        assertTrue(JurisdictionChecker.getInstance().canLook(none, record(OTHER), null));
    }

    @Test
    public void staffMayActWhenTheRuleIsForAllOrNamesThem() {
        Jurisdiction rules = new Jurisdiction();
        // An unset rule denies staff.
        assertFalse(JurisdictionChecker.getInstance().canAdd(rules));
        rules.getEditAdd().setType("all");
        assertTrue(JurisdictionChecker.getInstance().canAdd(rules));

        // A "part" rule grants when the phone list holds the signed-in username; STAFF is the
        // second of two entries here.
        rules.getDelete().setType("part");
        rules.getDelete().setPhone(OTHER + "," + STAFF);
        assertTrue(JurisdictionChecker.getInstance().canDelete(rules));
        rules.getEditModify().setType("part");
        rules.getEditModify().setPhone(OTHER);
        // Modify lists only OTHER, so it is denied; share was never set and stays denied.
        assertFalse(JurisdictionChecker.getInstance().canModify(rules));
        assertFalse(JurisdictionChecker.getInstance().canShare(rules));
    }

    @Test
    public void ownRecordsAreSeenOnlyUnderTheLookSelfRule() {
        Jurisdiction rules = new Jurisdiction();
        // lookSelf alone opens only records whose username is the signed-in member's.
        rules.getLookSelf().setType("all");
        assertTrue(JurisdictionChecker.getInstance().canLook(rules, record(STAFF), null));
        assertFalse(JurisdictionChecker.getInstance().canLook(rules, record(OTHER), null));
        // A lookAll rule naming STAFF then opens other members' records too.
        rules.getLookAll().setType("part");
        rules.getLookAll().setPhone(STAFF);
        assertTrue(JurisdictionChecker.getInstance().canLook(rules, record(OTHER), null));
    }

    @Test
    public void recordsOfLowerStaffAreSeenByTheirSuperiorUnderTheLowerLevelRule() {
        // OTHER is cached with STAFF as superior; the test waits until the cache returns OTHER
        // before checking.
        List<MemberBean> members = new ArrayList<>();
        MemberBean lower = new MemberBean();
        lower.setUsername(OTHER);
        lower.setSuperior(STAFF);
        members.add(lower);
        MemberCache.getInstance().initialize(0, members);
        waitFor("the member cache", () -> MemberCache.getInstance().getMemberBean(OTHER) != null);

        Jurisdiction rules = new Jurisdiction();
        // Under lookLowerLevel STAFF, as superior, sees OTHER's record; another staff member who
        // is not the superior is denied.
        rules.getLookLowerLevel().setType("all");
        assertTrue(JurisdictionChecker.getInstance().canLook(rules, record(OTHER), null));
        signIn("13800000006", "3");
        assertFalse(JurisdictionChecker.getInstance().canLook(rules, record(OTHER), null));
    }

    @Test
    public void customerRecordsFollowTheCustomerRules() {
        // The two customers differ only in whom they belong to.
        CustomerBean mine = new CustomerBean();
        mine.setBelong(STAFF);
        CustomerBean others = new CustomerBean();
        others.setBelong(OTHER);
        Jurisdiction rules = new Jurisdiction();
        // lookOwnerConsumer opens a record when its customer belongs to the signed-in member,
        // whoever wrote the record.
        rules.getLookOwnerConsumer().setType("all");
        assertTrue(JurisdictionChecker.getInstance().canLook(rules, record(OTHER), mine));
        assertFalse(JurisdictionChecker.getInstance().canLook(rules, record(OTHER), others));
        // a record without a customer is not opened by a customer rule
        assertFalse(JurisdictionChecker.getInstance().canLook(rules, record(OTHER), null));
        // a department manager counts as the owner of every customer
        signIn("13800000007", "2");
        // The manager is not the owner of others yet is allowed.
        assertTrue(JurisdictionChecker.getInstance().canLook(rules, record(OTHER), others));

        signIn(STAFF, "3");
        Jurisdiction all = new Jurisdiction();
        // lookAllConsumer opens a record for any customer but still needs one.
        all.getLookAllConsumer().setType("all");
        assertTrue(JurisdictionChecker.getInstance().canLook(all, record(OTHER), others));
        assertFalse(JurisdictionChecker.getInstance().canLook(all, record(OTHER), null));
    }

    /**
     * Only the author's username is set, the one record field these checks read.
     */
    private static ZCFrameDataBean record(String by) {
        ZCFrameDataBean record = new ZCFrameDataBean();
        record.setUsername(by);
        return record;
    }
}
