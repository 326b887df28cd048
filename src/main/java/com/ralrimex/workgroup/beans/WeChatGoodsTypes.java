/*
 * Holds one goods type, its string fields and its list of WeChatGoodsAttributes, filled through
 * setters or from a JSONObject given to the one-argument constructor. Construct copies each
 * present, non-null key, then turns each element of the wechatgoodsattributes array into a
 * WeChatGoodsAttributes through that class's own JSON constructor, so nested parsing follows the
 * same skip-on-null rules. The list is only built when the array has elements, and a failure while
 * reading it stops the remaining reads, including iscarditem, which is read last.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeChatGoodsTypes implements Serializable {

    /**
     * The list Construct creates is an ArrayList of Serializable beans, so a type built from JSON
     * serializes with its attributes; a list passed to setWechatgoodsattributes must be
     * serializable as well.
     */
    private static final long          serialVersionUID = 5071804082138767434L;
    private String                     id;
    private String                     Name;
    private String                     Remark;
    private String                     createuser;
    private String                     updateuser;
    private String                     createtime;
    private String                     updatetime;
    private String                     createby;
    private String                     updateby;
    private String                     tenantid;
    private String                     cid;
    private String                     sid;
    private String                     isown;
    private String                     iscarditem;
    /**
     * The setter stores the caller's list and the getter returns that same list, so changes made
     * on either side are shared.
     */
    private List<WeChatGoodsAttributes> wechatgoodsattributes;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCreateuser() {
        return createuser;
    }

    public void setCreateuser(String createuser) {
        this.createuser = createuser;
    }

    public String getUpdateuser() {
        return updateuser;
    }

    public void setUpdateuser(String updateuser) {
        this.updateuser = updateuser;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
    }

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getUpdateby() {
        return updateby;
    }

    public void setUpdateby(String updateby) {
        this.updateby = updateby;
    }

    public String getTenantid() {
        return tenantid;
    }

    public void setTenantid(String tenantid) {
        this.tenantid = tenantid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getIsown() {
        return isown;
    }

    public void setIsown(String isown) {
        this.isown = isown;
    }

    public String getIscarditem() {
        return iscarditem;
    }

    public void setIscarditem(String iscarditem) {
        this.iscarditem = iscarditem;
    }

    public List<WeChatGoodsAttributes> getWechatgoodsattributes() {
        return wechatgoodsattributes;
    }

    public void setWechatgoodsattributes(List<WeChatGoodsAttributes> wechatgoodsattributes) {
        this.wechatgoodsattributes = wechatgoodsattributes;
    }

    /**
     * Parses the nested attributes too, so one call builds the type and all its attribute beans
     * from a single JSONObject.
     */
    public WeChatGoodsTypes(JSONObject jsonObject) {
        Construct(jsonObject);
    }

    /**
     * Leaves every field and the attribute list null.
     */
    public WeChatGoodsTypes() {

    }

    /**
     * A field is assigned only when jsonObject.isNull(key) is false; otherwise it stays null. The first
     * JSONException ends the reads and is only printed, so the constructor never throws and later
     * fields stay null. A null object leaves the bean empty.
     */
    private void Construct(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {

                // A missing key and a JSON null both make isNull true, so each field keeps null in
                // either case.
                if (!jsonObject.isNull("Id")) {
                    id = jsonObject.getString("Id");
                }
                if (!jsonObject.isNull("Name")) {
                    Name = jsonObject.getString("Name");
                }
                if (!jsonObject.isNull("Remark")) {
                    Remark = jsonObject.getString("Remark");
                }
                if (!jsonObject.isNull("CreateUser")) {
                    createuser = jsonObject.getString("CreateUser");
                }
                if (!jsonObject.isNull("CreateTime")) {
                    createtime = jsonObject.getString("CreateTime");
                }
                if (!jsonObject.isNull("UpdateUser")) {
                    updateuser = jsonObject.getString("UpdateUser");
                }
                if (!jsonObject.isNull("UpdateTime")) {
                    updatetime = jsonObject.getString("UpdateTime");
                }
                if (!jsonObject.isNull("CreateBy")) {
                    createby = jsonObject.getString("CreateBy");
                }
                if (!jsonObject.isNull("UpdateBy")) {
                    updateby = jsonObject.getString("UpdateBy");
                }
                if (!jsonObject.isNull("TenantId")) {
                    tenantid = jsonObject.getString("TenantId");
                }
                if (!jsonObject.isNull("Cid")) {
                    cid = jsonObject.getString("Cid");
                }
                // isown and sid use lowercase keys, while the fields above use PascalCase ones
                // such as TenantId.
                if (!jsonObject.isNull("isown")) {
                    isown = jsonObject.getString("isown");
                }
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
                // The list is created only when jsonAttArray is non-null and jsonAttArray.length() is
                // above 0. Otherwise it stays null rather than empty, so callers must check for
                // null before iterating.
                if (!jsonObject.isNull("wechatgoodsattributes")) {
                    // getJSONArray throws JSONException when the value is not an array, which ends
                    // Construct before iscarditem is read.
                    JSONArray jsonAttArray = jsonObject.getJSONArray("wechatgoodsattributes");
                    if (jsonAttArray != null) {
                        if (jsonAttArray.length() > 0) {
                            wechatgoodsattributes = new ArrayList<WeChatGoodsAttributes>();
                            // The array is not changed inside the loop, so length() stays fixed;
                            // with three elements j runs 0, 1, 2 and the list ends with three
                            // beans in array order.
                            for (int j = 0; j < jsonAttArray.length(); j++) {
                                // getJSONObject throws if an element is not an object, for example
                                // a bare number; the list then keeps the beans added so far and
                                // iscarditem stays null.
                                JSONObject jsonAttObj = jsonAttArray.getJSONObject(j);
                                // Each nested bean catches its own JSONExceptions, so a bad field
                                // inside one attribute leaves that bean partly filled but does not
                                // stop this loop.
                                WeChatGoodsAttributes attBean = new WeChatGoodsAttributes(jsonAttObj);
                                wechatgoodsattributes.add(attBean);
                            }
                        }
                    }
                }
                // Read after the attribute list, so any failure in that block leaves iscarditem
                // null even when the key is present.
                if (!jsonObject.isNull("iscarditem")) {
                    iscarditem = jsonObject.getString("iscarditem");
                }
            } catch (JSONException e) {

                // Reached also from a failed getJSONArray or getJSONObject call, not only from the
                // scalar reads.
                e.printStackTrace();
            }
        }
    }
}
