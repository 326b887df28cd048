/*
 * Holds one goods tag record as string fields, built either through setters after the no-argument
 * constructor or from a JSONObject by Construct. Construct copies each present, non-null key into
 * its field in a fixed order inside one try block, and leaves absent keys null. The class is
 * Serializable so tags can be carried with Java serialization.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *商品标签
 */

public class WeChatGoodsTags implements Serializable {

    /**
     * The serial version is fixed so that serialized tags stay compatible across compatible edits;
     * changing it breaks loading of earlier serialized data.
     */
    private static final long serialVersionUID = 4927868260299860385L;
    /***
     * id
     */
    private String id;
    /***
     * 商品标签名称
     */
    private String Name;
    /***是否清空为系统默认值，是系统默认值不允许修改和删除，不是则可以删除和修改  */
    private String issystem;
    /***
     * 是否默认选择值
     */
    private String ischecked;

    /***
     * 创建人
     */
    private String createuser;
    /***
     * 修改人
     */
    private String updateuser;
    /***
     * 创建时间
     */
    private String createtime;
    /***
     * 修改时间
     */
    private String updatetime;
    /***
     * 创建人
     */
    private String createby;
    /***
     * 修改人
     */
    private String updateby;
    /***
     * 公司链接
     */
    private String tenantid;
    /***
     * 公司id
     */
    private String cid;
    /***
     * 创建订单的门店ID,线索记录的ID
     */
    private String sid;


    //region get\set

    public String getIssystem() {
        // Returns the IsSystem value as the raw string from JSON, with no conversion to a boolean,
        // or null when the key was absent.
        return issystem;
    }

    public void setIssystem(String issystem) {
        this.issystem = issystem;
    }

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
        this.Name = name;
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


    //endregion

    /**
     * 构建商品标签对象
     */
    public WeChatGoodsTags(JSONObject mObject) {
        // A null argument gives the same empty object as the no-argument constructor, since
        // Construct returns at once.
        Construct(mObject);
    }

    /***
     * 构造
     */
    public WeChatGoodsTags() {

    }

    //region 构造
    private void Construct(JSONObject mObject) {
        if (mObject == null) {
            return;
        }
        // One try block covers every lookup, so the first JSONException stops parsing. If Name
        // fails, id and issystem are set while ischecked through sid stay null.
        try {
            // isNull treats a missing key and a JSON null alike, so either leaves id null rather
            // than failing or storing the text null.
            if (!mObject.isNull("Id")) {
                this.id = mObject.getString("Id");
            }
            // Keys use their own casing, and lookups are case-sensitive: IsSystem fills issystem
            // and IsChecked fills ischecked.
            if (!mObject.isNull("IsSystem")) {
                this.issystem = mObject.getString("IsSystem");
            }
            if (!mObject.isNull("Name")) {
                this.Name = mObject.getString("Name");
            }
            if (!mObject.isNull("IsChecked")) {
                this.ischecked = mObject.getString("IsChecked");
            }

            if (!mObject.isNull("CreateUser")) {
                this.createuser = mObject.getString("CreateUser");
            }
            if (!mObject.isNull("CreateTime")) {
                this.createtime = mObject.getString("CreateTime");
            }
            if (!mObject.isNull("UpdateUser")) {
                this.updateuser = mObject.getString("UpdateUser");
            }
            if (!mObject.isNull("UpdateTime")) {
                this.updatetime = mObject.getString("UpdateTime");
            }
            if (!mObject.isNull("CreateBy")) {
                this.createby = mObject.getString("CreateBy");
            }
            if (!mObject.isNull("UpdateBy")) {
                this.updateby = mObject.getString("UpdateBy");
            }
            if (!mObject.isNull("TenantId")) {
                this.tenantid = mObject.getString("TenantId");
            }
            if (!mObject.isNull("Cid")) {
                this.cid = mObject.getString("Cid");
            }
            // Only this key is lower-case, so an input using Sid would not fill the field.
            if (!mObject.isNull("sid")) {
                this.sid = mObject.getString("sid");
            }
        } catch (JSONException ex) {
            // The failure is only printed, so the constructor returns normally with whatever
            // fields were read before the error.
            ex.printStackTrace();
        }
    }
    //endregion
}
