/*
 * Decides whether the logged-in member may add, delete, modify, share or view records on a
 * zero-code page, by testing a Jurisdiction's per-action rules against the member held by
 * PersonInfoManager. Each public check grants first on role id "1", then on a rule whose type
 * equals "all", then on a rule whose phone string contains the member's username. canLook repeats
 * that pattern over further scopes, gated by the record's author, the member cache's superior link
 * and the customer's owner. The checker keeps no state beyond its lazily created single instance.
 */
package com.quarefen.zerocode;

import android.text.TextUtils;

import com.quarefen.zerocode.beans.Jurisdiction;
import com.quarefen.zerocode.beans.ZCFrameDataBean;
import com.ralrimex.workgroup.baselibrary.beans.CustomerBean;
import com.ralrimex.workgroup.baselibrary.beans.MemberBean;
import com.ralrimex.workgroup.baselibrary.cache.MemberCache;
import com.ralrimex.workgroup.baselibrary.manager.PersonInfoManager;

import java.util.Objects;

public class JurisdictionChecker {
    private static JurisdictionChecker instance;

    public static JurisdictionChecker getInstance() {
        if (instance == null) {
            instance = new JurisdictionChecker();
        }
        return instance;
    }

    private JurisdictionChecker() {
    }

    private boolean isAdmin() {
        // Role id "1" passes every public check before any rule is read; getRid().equals requires
        // the current member and its rid to be non-null.
        return PersonInfoManager.getInstance().getMemberBean().getRid().equals("1");
    }

    //部门经理
    private boolean isManager() {
        // Role id "2" is consulted only through isOwnerOf, where it makes a manager the owner of
        // every customer.
        return PersonInfoManager.getInstance().getMemberBean().getRid().equals("2");
    }

    //是否为该成员的上级
    private boolean isSuperiorOf(String username) {
        // A username missing from the member cache yields false here rather than an error.
        MemberBean memberBean = MemberCache.getInstance().getMemberBean(username);
        if (memberBean == null) {
            return false;
        }
        // Compares the cached member's superior with the current username using null-tolerant
        // equality.
        return Objects.equals(memberBean.getSuperior(), PersonInfoManager.getInstance().getMemberBean().getUsername());
    }

    //是否为所属人
    private boolean isOwnerOf(CustomerBean consumer) {
        // Managers count as owners of every customer, so for them only the lookOwnerConsumer rule
        // itself decides.
        if (isManager()) {
            return true;
        }
        if (Objects.equals(consumer.getBelong(), PersonInfoManager.getInstance().getMemberBean().getUsername())) {//所属人
            return true;
        }
        return false;
    }

    //是否为自己
    private boolean isSelf(String username) {
        // Calling equals on the current username means a null record username gives false, not an
        // exception.
        return PersonInfoManager.getInstance().getMemberBean().getUsername().equals(username);
    }

    //是否可以添加
    public boolean canAdd(Jurisdiction jurisdiction) {
        // The three-step grant is applied to the editAdd rule: admin, then type "all", then
        // username found in the rule's phone string. Example: member "u42" with rid "3" and an
        // editAdd phone of "u17,u42" fails the first two steps and passes the third.
        if (isAdmin()) {
            return true;
        }
        if (Objects.equals(jurisdiction.getEditAdd().getType(), "all")) {
            return true;
        }
        // The match is a substring test with String.contains, so the username only needs to appear
        // somewhere in the stored phone text; TextUtils.isEmpty treats null and empty strings
        // alike and skips the test.
        if (!TextUtils.isEmpty(jurisdiction.getEditAdd().getPhone()) && jurisdiction.getEditAdd().getPhone().contains(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
            return true;
        }
        return false;
    }

    //是否可以删除
    public boolean canDelete(Jurisdiction jurisdiction) {
        // Same grant order as canAdd, read from the delete rule.
        if (isAdmin()) {
            return true;
        }
        if (Objects.equals(jurisdiction.getDelete().getType(), "all")) {
            return true;
        }
        if (!TextUtils.isEmpty(jurisdiction.getDelete().getPhone()) && jurisdiction.getDelete().getPhone().contains(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
            return true;
        }
        return false;
    }

    //是否可以编辑
    public boolean canModify(Jurisdiction jurisdiction) {
        // Same grant order as canAdd, read from the editModify rule.
        if (isAdmin()) {
            return true;
        }
        if (Objects.equals(jurisdiction.getEditModify().getType(), "all")) {
            return true;
        }
        if (!TextUtils.isEmpty(jurisdiction.getEditModify().getPhone()) && jurisdiction.getEditModify().getPhone().contains(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
            return true;
        }
        return false;
    }

    //是否可以共用
    public boolean canShare(Jurisdiction jurisdiction) {
        // Same grant order as canAdd, read from the share rule.
        if (isAdmin()) {
            return true;
        }
        if (Objects.equals(jurisdiction.getShare().getType(), "all")) {
            return true;
        }
        if (!TextUtils.isEmpty(jurisdiction.getShare().getPhone()) && jurisdiction.getShare().getPhone().contains(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
            return true;
        }
        return false;
    }

    //是否可以查看
    public boolean canLook(Jurisdiction jurisdiction, ZCFrameDataBean frameDataBean, CustomerBean consumer) {
        // Scopes are tried in a fixed order and the first grant returns true, so later scopes are
        // not evaluated once an earlier one passes.
        if (isAdmin()) {
            return true;
        }
        if (Objects.equals(jurisdiction.getLookAll().getType(), "all")) {
            return true;
        }
        if (!TextUtils.isEmpty(jurisdiction.getLookAll().getPhone()) && jurisdiction.getLookAll().getPhone().contains(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
            return true;
        }
        // Own-record scope: applies only when the frame record's username is the current member.
        if (isSelf(frameDataBean.getUsername()) && Objects.equals(jurisdiction.getLookSelf().getType(), "all")) {
            return true;
        }
        if (isSelf(frameDataBean.getUsername()) && !TextUtils.isEmpty(jurisdiction.getLookSelf().getPhone()) && jurisdiction.getLookSelf().getPhone().contains(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
            return true;
        }
        // Subordinate scope: applies when the member cache lists the current member as the record
        // author's superior.
        if (isSuperiorOf(frameDataBean.getUsername()) && Objects.equals(jurisdiction.getLookLowerLevel().getType(), "all")) {
            return true;
        }
        if (isSuperiorOf(frameDataBean.getUsername()) && !TextUtils.isEmpty(jurisdiction.getLookLowerLevel().getPhone()) && jurisdiction.getLookLowerLevel().getPhone().contains(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
            return true;
        }
        // Customer scopes need a non-null consumer; with null, canLook can succeed only through
        // the earlier scopes.
        if (consumer != null && Objects.equals(jurisdiction.getLookAllConsumer().getType(), "all")) {
            return true;
        }
        if (consumer != null && !TextUtils.isEmpty(jurisdiction.getLookAllConsumer().getPhone()) && jurisdiction.getLookAllConsumer().getPhone().contains(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
            return true;
        }
        // Owner scope: the consumer's belong must equal the current username, or the member must
        // be a manager.
        if (consumer != null && isOwnerOf(consumer) && Objects.equals(jurisdiction.getLookOwnerConsumer().getType(), "all")) {
            return true;
        }
        if (consumer != null && isOwnerOf(consumer) && !TextUtils.isEmpty(jurisdiction.getLookOwnerConsumer().getPhone()) && jurisdiction.getLookOwnerConsumer().getPhone().contains(PersonInfoManager.getInstance().getMemberBean().getUsername())) {
            return true;
        }
        // No scope granted access.
        return false;
    }

}
