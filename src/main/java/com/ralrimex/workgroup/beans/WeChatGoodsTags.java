/*
 * Holds one goods tag as string fields, set through setters or read from a JSONObject by the
 * one-argument constructor. The constructor passes the object to Construct, which copies each
 * present, non-null key into the matching field and leaves the rest null. Flags such as IsSystem
 * and IsChecked stay as the raw JSON text rather than booleans.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatGoodsTags implements Serializable {

    /**
     * Java serialization compares this value, so changing it stops tags serialized before the
     * change from loading.
     */
    private static final long serialVersionUID = 4927868260299860385L;
    private String            id;
    /**
     * The field keeps an uppercase name, but its JSON key is Name and its bean property, from
     * getName, is name.
     */
    private String            Name;
    private String            issystem;
    private String            ischecked;
    private String            createuser;
    private String            updateuser;
    private String            createtime;
    private String            updatetime;
    private String            createby;
    private String            updateby;
    private String            tenantid;
    private String            cid;
    /**
     * sid is the only field read from a lowercase key; every other key here is PascalCase, such as
     * TenantId and Cid.
     */
    private String            sid;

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

    public String getIssystem() {
        return issystem;
    }

    public void setIssystem(String issystem) {
        this.issystem = issystem;
    }

    public String getIschecked() {
        return ischecked;
    }

    public void setIschecked(String ischecked) {
        this.ischecked = ischecked;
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

    public String getUpdatetime() {
        return updatetime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getCreateby() {
        return createby;
    }

    public void setCreateby(String createby) {
        this.createby = createby;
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

    /**
     * Only string values are pulled out of jsonObject, so later changes to that object do not
     * reach this bean.
     */
    public WeChatGoodsTags(JSONObject jsonObject) {
        Construct(jsonObject);
    }

    /**
     * Leaves every field null, for building a tag through setters.
     */
    public WeChatGoodsTags() {

    }

    /**
     * A field is assigned only when jsonObject.isNull(key) is false; otherwise it stays null. The first
     * JSONException ends the reads and is only printed. Fields before it in this order keep their
     * values and those after it stay null. A null object leaves the bean empty.
     */
    private void Construct(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // Each isNull check skips both an absent key and an explicit JSON null, so the
                // field keeps null in either case.
                if (!jsonObject.isNull("Id")) {
                    id = jsonObject.getString("Id");
                }
                // IsSystem is read before Name although Name is declared first; only the read
                // order decides which fields are set when a later read throws.
                if (!jsonObject.isNull("IsSystem")) {
                    issystem = jsonObject.getString("IsSystem");
                }
                if (!jsonObject.isNull("Name")) {
                    Name = jsonObject.getString("Name");
                }
                // IsChecked stays a string, so callers must compare its text rather than test a
                // boolean.
                if (!jsonObject.isNull("IsChecked")) {
                    ischecked = jsonObject.getString("IsChecked");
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
                // The one lowercase key in this method; a payload that sends Sid instead would
                // leave sid null.
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
            } catch (JSONException e) {

                // No rethrow, so construction always completes and the caller receives the bean as
                // far as it was filled.
                e.printStackTrace();
            }
        }
    }
}
