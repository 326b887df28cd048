/*
 * Describes one entry in a group list: its title, ids on both sides, owning account, member count
 * and flags for deletion, grouping and selection state. Apart from getGroupIds and the two
 * overrides, every accessor just reads or writes its field, and several selection fields are also
 * public, so callers can reach them without the accessors. Equality and hashing use only the
 * title, so items with the same title count as the same entry in sets, maps and list lookups no
 * matter how their ids or flags differ.
 */
package com.ralrimex.workgroup.customer.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupListItem implements Serializable {

    /**
     * Fixed serial version so previously serialized items still load after compatible field
     * changes.
     */
    private static final long serialVersionUID = 696972145667065271L;

    private String mTitle;

    /**
     * Starts at -1 rather than 0, so a count of zero can be told apart from a count that was never
     * set, unless a caller stores -1 itself.
     */
    private int mMemberCount = -1;

    private long mGroupId;

    private String mAccountName;

    private String mAccountType;

    private List<Long> groupIds;

    private String xxtxId;

    private int resid;

    /**
     * Deletion is allowed by default; every other boolean field starts false.
     */
    private boolean isDeleteable = true;// 是否可以删除

    private boolean isSystemGroup;// 是否是系统标签

    private int mGroupPhotoId;

    private boolean isUnGrouped;
    private boolean isEnable;

    /**
     * 对应服务端Id组
     */
    private Long[] idsArray;

    /**
     * 真实Key(用于查询商家)，Id之间的逗号分隔
     */
    public String mRealKey;
    /**
     * 选择类型：1单选,2多选
     */
    public int choiceType;
    /**
     * 可选择为1，不可选择为2
     */
    public int selectStatus;
    /**
     * 多选或者单选的总次数
     */
    public int choiceCount;
    /**
     * choiceIds is stored and returned by reference, like idsArray, so changes the caller makes to
     * the array show up in this item.
     */
    public Long[] choiceIds;
    /**
     * 同行业商圈判断
     */
    public boolean isCityGroup;
    /**
     * 多选 判断是否点击
     */
    public boolean isCheck;
    /**
     * 通讯录来源Id 最小Id值
     */
    private String mSourceId;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

    public boolean isCityGroup() {
        return isCityGroup;
    }

    public void setCityGroup(boolean isCityGroup) {
        this.isCityGroup = isCityGroup;
    }

    public int getChoiceCount() {
        return choiceCount;
    }

    public void setChoiceCount(int choiceCount) {
        this.choiceCount = choiceCount;
    }

    public int getChoiceType() {
        return choiceType;
    }

    public void setChoiceType(int choiceType) {
        this.choiceType = choiceType;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    public Long[] getChoiceIds() {
        return choiceIds;
    }

    public void setChoiceIds(Long[] choiceIds) {
        this.choiceIds = choiceIds;
    }

    public String getRealKey() {
        return mRealKey;
    }

    public void setRealKey(String mRealKey) {
        this.mRealKey = mRealKey;
    }

    public Long[] getIdsArray() {
        return idsArray;
    }

    public void setIdsArray(Long[] idsArray) {
        this.idsArray = idsArray;
    }

    /**
     * Creates an empty list on first use so callers can add ids without a null check; after
     * setGroupIds(null) the next call creates a fresh empty list, so this getter never returns
     * null.
     */
    public List<Long> getGroupIds() {
        if (groupIds == null) {
            groupIds = new ArrayList<Long>();
        }
        return groupIds;
    }

    public String getXxtxId() {
        return xxtxId;
    }

    public void setXxtxId(String xxtxId) {
        this.xxtxId = xxtxId;

    }

    /**
     * Stores the given list itself, so later changes by the caller are seen here, and the lazy
     * creation in getGroupIds is skipped unless null is passed.
     */
    public void setGroupIds(List<Long> groupIds) {
        this.groupIds = groupIds;
    }

    public int getResid() {
        return resid;
    }

    public void setResid(int resid) {
        this.resid = resid;
    }

    public long getGroupId() {
        return this.mGroupId;
    }

    public void setGroupId(long id) {
        this.mGroupId = id;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String mAccountName) {
        this.mAccountName = mAccountName;
    }

    public String getAccountType() {
        return mAccountType;
    }

    public void setAccountType(String mAccountType) {
        this.mAccountType = mAccountType;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public int getMemberCount() {
        return mMemberCount;
    }

    public void setMemberCount(int memberCount) {
        this.mMemberCount = memberCount;
    }

    public boolean isDeleteable() {
        return isDeleteable;
    }

    public void setDeleteable(boolean isDeleteable) {
        this.isDeleteable = isDeleteable;
    }

    public boolean isSystemGroup() {
        return isSystemGroup;
    }

    public void setSystemGroup(boolean isSystemGroup) {
        this.isSystemGroup = isSystemGroup;
    }

    public int getGroupPhotoId() {
        return mGroupPhotoId;
    }

    public void setGroupPhotoId(int mGroupPhotoId) {
        this.mGroupPhotoId = mGroupPhotoId;
    }

    public boolean isUnGrouped() {
        return isUnGrouped;
    }

    public void setUnGrouped(boolean isUnGrouped) {
        this.isUnGrouped = isUnGrouped;
    }

    public boolean isEnable() {
        return isEnable;
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
    }

    public String getSourceId() {
        return mSourceId;
    }

    public void setSourceId(String mSourceId) {
        this.mSourceId = mSourceId;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the title takes part in the comparison; ids, account and flags are ignored.
        if (obj == null) {
            return false;
        }
        // Using getClass rather than instanceof means an instance of a subclass never equals a
        // plain GroupListItem, even with the same title.
        if (getClass() == obj.getClass()) {
            GroupListItem item = (GroupListItem) obj;
            // For example, two items titled Friends with group ids 3 and 7 are equal here.
            if (getTitle().equals(item.getTitle())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the title alone to stay consistent with equals, so equal items land in the same
        // hash bucket; a null title hashes to 0.
        return mTitle == null ? 0 : mTitle.hashCode();
    }

}
