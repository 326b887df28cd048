/*
 * Holds one group member's data, filled either by setters or by parsing a JSON object in
 * constructJson, which copies each present, non-null key into the matching field. The same bean
 * can also stand for a department or a store through the isDepartment and isStore flags and the
 * attached DepartmentBean or StoreBean. Authority entries parsed from JSON are added to a lazily
 * created list, and each is stamped with the member's cid. equals and hashCode keep departments
 * apart from people: departments match on their department bean's eoid, and everything else
 * matches on username.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**群组成员
 * @fileName MemberBean.java
 */
public class MemberBean implements Serializable {
    /**
     * Fixed explicitly so Java serialization uses this id instead of one computed from the class
     * layout, which would change whenever fields are added or removed.
     */
    private static final long serialVersionUID = 6830418643242880446L;
    private long id;
    private long index;//成员在可见列表中的位置
    private String cid;
    private String eoid;
    private String username;
    private String superior;
    private String ismanager;
    private String name;
    /**
     * Starts as an empty string rather than null, so getRid returns "" until JSON or the setter
     * supplies a value.
     */
    private String rid="";         //所属部门
    private String aid;     //创建人用户id
    private String ownerid; //所属公司
    private String email;
    private String othernum;
    private String address;
    private String officeaddress;
    private String status;
    private String createtime;
    private String modifytime;
    private String duties;
    private String dutiename;
    private String customernum;
    private String issign;

    /**
     * When true, the bean stands for a department rather than a person, and equals and hashCode
     * compare the departmentBean's eoid instead of username.
     */
    private boolean isDepartment;
    private DepartmentBean departmentBean;
    private StoreBean storeBean;

    /**
     * Stays null until getAuthorityBeans creates it or constructJson adds parsed authorities
     * through that getter.
     */
    private List<AuthorityBean> authorityBeans;
    private String isproxy;
    private Object extentObject;//外参扩展参数
    private String faceurl;
    private String ispayed;//是否付费成员
    private String allowusedays;

    /**
     * 当成员名称中含有&noinvalid时，标记成员为非有效成员
     */
    private boolean isNoinvalidDuty;
    /**
     * 是否幸运抽奖成员资格参与资格
     */
    private String isluckdraw;

    /**
     * 当前对象是否为门店
     */
    private boolean isStore;

    public MemberBean() {

    }

    /**
     * The text is parsed here, outside constructJson's try block, so malformed JSON throws
     * JSONException to the caller instead of being swallowed.
     */
    public MemberBean(String json) throws JSONException {
        super();
        JSONObject jsonObject = new JSONObject(json);
        constructJson(jsonObject);
    }

    /**
     * A null object leaves every field at its default, because constructJson ignores null.
     */
    public MemberBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    public String getIsluckdraw() {
        return isluckdraw;
    }

    public void setIsluckdraw(String isluckdraw) {
        this.isluckdraw = isluckdraw;
    }

    public boolean isNoinvalidDuty() {
        return isNoinvalidDuty;
    }

    public String getIspayed() {
        return ispayed;
    }

    public void setIspayed(String ispayed) {
        this.ispayed = ispayed;
    }

    public Object getExtentObject() {
        return extentObject;
    }

    public String getIsproxy() {
        return isproxy;
    }

    public void setIsproxy(String isproxy) {
        this.isproxy = isproxy;
    }

    public void setExtentObject(Object extentObject) {
        this.extentObject = extentObject;
    }

    /**
     * Never returns null: the first call creates and keeps an empty list, so callers and
     * constructJson can add to the result directly.
     */
    public List<AuthorityBean> getAuthorityBeans() {
        if (null == authorityBeans) {
            authorityBeans = new ArrayList<>();
        }
        return authorityBeans;
    }

    /**
     * Null may be stored here, and the next getAuthorityBeans call replaces it with a fresh empty
     * list.
     */
    public void setAuthorityBeans(List<AuthorityBean> authorityBeans) {
        this.authorityBeans = authorityBeans;
    }

    /**当前成员拥有的客户量
     */
    public String getCustomernum() {
        return customernum;
    }

    /**当前成员拥有的客户量
     */
    public void setCustomernum(String customernum) {
        this.customernum = customernum;
    }

    /**
     * 当前对象是否为门店
     */
    public boolean isStore() {
        return isStore;
    }

    /**
     * 当前对象是否为门店
     */
    public void setStore(boolean isStore) {
        this.isStore = isStore;
    }

    public StoreBean getStoreBean() {
        return storeBean;
    }

    public void setStoreBean(StoreBean storeBean) {
        this.storeBean = storeBean;
    }

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public DepartmentBean getDepartmentBean() {
        return departmentBean;
    }

    public void setDepartmentBean(DepartmentBean departmentBean) {
        this.departmentBean = departmentBean;
    }

    public boolean isDepartment() {
        return isDepartment;
    }

    public void setIsDepartment(boolean isDepartment) {
        this.isDepartment = isDepartment;
    }

    public String getDuties() {
        return duties;
    }

    public void setDuties(String duties) {
        this.duties = duties;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getEoid() {
        return eoid;
    }

    public void setEoid(String eoid) {
        this.eoid = eoid;
    }

    /** A member's store is its organisation unit: eoid holds the store's sid. */
    public String getSid() {
        return eoid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSuperior() {
        return superior;
    }

    public void setSuperior(String superior) {
        this.superior = superior;
    }

    public String getIsmanager() {
        return ismanager;
    }

    public void setIsmanager(String ismanager) {
        this.ismanager = ismanager;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRid() {
        return rid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getOwnerid() {
        return ownerid;
    }

    public void setOwnerid(String ownerid) {
        this.ownerid = ownerid;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getOthernum() {
        return othernum;
    }

    public void setOthernum(String othernum) {
        this.othernum = othernum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getOfficeaddress() {
        return officeaddress;
    }

    public void setOfficeaddress(String officeaddress) {
        this.officeaddress = officeaddress;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getDutiename() {
        return dutiename;
    }

    public void setDutiename(String dutiename) {
        this.dutiename = dutiename;
    }

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public void setNoinvalidDuty(boolean noinvalidDuty) {
        isNoinvalidDuty = noinvalidDuty;
    }

    /**
     * Reads each key only when it is present and not JSON null, so absent keys leave defaults
     * untouched. Any JSONException, such as a non-numeric id or a non-array authorities value,
     * stops parsing at that key. The fields read before it keep their values.
     */
    private void constructJson(JSONObject jsonObject) {
        if (null != jsonObject) {
            try {
                // An id given as an empty string is skipped and id stays 0. For example, "id":""
                // leaves 0, while "id":"42" sets 42.
                if (!jsonObject.isNull("id") && !TextUtils.isEmpty(jsonObject.getString("id"))) {
                    id = jsonObject.getLong("id");
                }
                if (!jsonObject.isNull("address")) {
                    address = jsonObject.getString("address");
                }
                if (!jsonObject.isNull("email")) {
                    email = jsonObject.getString("email");
                }
                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");

                    // The marker is removed wherever it occurs and flags the member. For example,
                    // "Ann&noinvalid" gives name "Ann" and isNoinvalidDuty true.
                    if (name.contains("&noinvalid")) {
                        isNoinvalidDuty = true;
                        name = name.replace("&noinvalid", "");
                    }
                }
                if (!jsonObject.isNull("issign")) {
                    issign = jsonObject.getString("issign");
                }

                if (!jsonObject.isNull("isluckdraw")) {
                    isluckdraw = jsonObject.getString("isluckdraw");
                }

                if (!jsonObject.isNull("address")) {
                    address = jsonObject.getString("address");
                }
                if (!jsonObject.isNull("rid")) {
                    rid = jsonObject.getString("rid");
                }
                if (!jsonObject.isNull("email")) {
                    email = jsonObject.getString("email");
                }
                if (!jsonObject.isNull("username")) {
                    username = jsonObject.getString("username");
                }
                if (!jsonObject.isNull("officeaddress")) {
                    officeaddress = jsonObject.getString("officeaddress");
                }
                if (!jsonObject.isNull("createtime")) {
                    createtime = jsonObject.getString("createtime");
                }
                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }
                if (!jsonObject.isNull("othernum")) {
                    othernum = jsonObject.getString("othernum");
                }
                if (!jsonObject.isNull("eoid")) {
                    eoid = jsonObject.getString("eoid");
                }
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("aid")) {
                    aid = jsonObject.getString("aid");
                }
                // The status value is read from the key "statu", not "status".
                if (!jsonObject.isNull("statu")) {
                    status = jsonObject.getString("statu");
                }
                if (!jsonObject.isNull("superior")) {
                    superior = jsonObject.getString("superior");
                }
                if (!jsonObject.isNull("duties")) {
                    duties = jsonObject.getString("duties");
                }
                if (!jsonObject.isNull("dutiename")) {
                    dutiename = jsonObject.getString("dutiename");
                }
                if (!jsonObject.isNull("isproxy")) {
                    isproxy = jsonObject.getString("isproxy");
                }
                if (!jsonObject.isNull("faceurl")) {
                    faceurl = jsonObject.getString("faceurl");
                }
                if (!jsonObject.isNull("customernum")) {
                    customernum = jsonObject.getString("customernum");
                }
                if (!jsonObject.isNull("ispayed")) {
                    ispayed = jsonObject.getString("ispayed");
                }
                if (!jsonObject.isNull("allowusedays")) {
                    allowusedays = jsonObject.getString("allowusedays");
                }
                // Each authority entry gets this member's cid, which is parsed earlier in this
                // method. If this block ran before the cid read, every authority would get a null
                // cid.
                if (!jsonObject.isNull("authorities")) {
                    //添加权限信息
                    JSONArray jsonArray = jsonObject.getJSONArray("authorities");
                    if (null != jsonArray) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            AuthorityBean authorityBean = new AuthorityBean(jsonArray.getJSONObject(i));
                            //将cid填充进权限对象
                            authorityBean.setCid(cid);
                            // Goes through the lazy getter so the list exists before the first
                            // add.
                            getAuthorityBeans().add(authorityBean);
                        }
                    }
                }
            } catch (JSONException e) {
                // The error is only printed, so the bean is left partly filled rather than
                // rejected.
                e.printStackTrace();
            }
        }
    }

    public String getAllowusedays() {
        return allowusedays;
    }

    public void setAllowusedays(String allowusedays) {
        this.allowusedays = allowusedays;
    }

    /**
     * 排序用到的字段
     */
    public String mSortKey;

    /**
     * The same value is also reachable through the public mSortKey field, so it can change without
     * this setter.
     */
    public String getSortKey() {
        return mSortKey;
    }

    public void setSortKey(String sortKey) {
        mSortKey = sortKey;
    }

    /**
     * Compares in stages. The same reference is equal, a different class is unequal, and a
     * department never equals a non-department. Two departments are equal when this one's
     * department bean has the same eoid as the other's. All other cases, including stores, fall
     * through to a username comparison in which two null usernames count as equal. For example,
     * two people both named "li" are equal even if their ids differ.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null) return false;
        if (getClass() != o.getClass()) return false;

        MemberBean that = (MemberBean) o;
        //------------------区分部门和人
        if (isDepartment())
            if (!that.isDepartment())
                return false;
            else
                ;
        else if (that.isDepartment())
            return false;
        else
            ;
        //----------部门 同类
        if (isDepartment() && that.isDepartment()) {
            // When the eoids differ, no false is returned here, and the comparison continues to
            // the username check below.
            if (null != getDepartmentBean()
                    && getDepartmentBean().getEoid().equals(that.getDepartmentBean().getEoid())) {//同一部门
                return true;
            }
        }
        //---------用户
        if (username == null) {
            if (that.username != null)
                return false;
        } else if (!username.equals(that.username))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Departments hash by their department bean's eoid, so they need a department
        // bean with a non-null eoid before they are hashed or put into a hash-based collection.
        // Persons and stores hash by username, and a null username hashes to 0.
        return isDepartment() ?
                getDepartmentBean().getEoid().hashCode() :
                (null != username ? username.hashCode() : 0);
    }

    public String getFaceurl() {
        return faceurl;
    }

    public void setFaceurl(String faceurl) {
        this.faceurl = faceurl;
    }

    /**
     * Lists every field, including the nested department, store and authority beans through their
     * own toString.
     */
    @Override
    public String toString() {
        return "MemberBean{" +
                "id=" + id +
                ", index=" + index +
                ", cid='" + cid + '\'' +
                ", eoid='" + eoid + '\'' +
                ", username='" + username + '\'' +
                ", superior='" + superior + '\'' +
                ", ismanager='" + ismanager + '\'' +
                ", name='" + name + '\'' +
                ", rid='" + rid + '\'' +
                ", aid='" + aid + '\'' +
                ", ownerid='" + ownerid + '\'' +
                ", email='" + email + '\'' +
                ", othernum='" + othernum + '\'' +
                ", address='" + address + '\'' +
                ", officeaddress='" + officeaddress + '\'' +
                ", status='" + status + '\'' +
                ", createtime='" + createtime + '\'' +
                ", modifytime='" + modifytime + '\'' +
                ", duties='" + duties + '\'' +
                ", dutiename='" + dutiename + '\'' +
                ", customernum='" + customernum + '\'' +
                ", issign='" + issign + '\'' +
                ", isDepartment=" + isDepartment +
                ", departmentBean=" + departmentBean +
                ", storeBean=" + storeBean +
                ", authorityBeans=" + authorityBeans +
                ", isproxy='" + isproxy + '\'' +
                ", extentObject=" + extentObject +
                ", faceurl='" + faceurl + '\'' +
                ", ispayed='" + ispayed + '\'' +
                ", allowusedays='" + allowusedays + '\'' +
                ", isNoinvalidDuty=" + isNoinvalidDuty +
                ", isluckdraw='" + isluckdraw + '\'' +
                ", isStore=" + isStore +
                ", mSortKey='" + mSortKey + '\'' +
                '}';
    }
}
