package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 *商品标签
 */

public class WeChatGoodsTags implements Serializable {

    /**
     * Serialized copies carry this value; changing it breaks deserialization of instances saved
     * earlier.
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
        return issystem;
    }

    /**
     * The flag is only stored here. This class does not block edits to system tags, and every
     * setter changes its field unconditionally.
     */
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
    public WeChatGoodsTags(b mObject) {
        // A null argument is accepted and leaves every field null.
        Construct(mObject);
    }

    /***
     * 构造
     */
    public WeChatGoodsTags() {

    }

    //region 构造
    private void Construct(b mObject) {
        // Each field is copied only when the guard call on its key returns false. Skipped keys
        // leave the field null.
        if (mObject == null) {
            return;
        }
        // A JSONException is printed and swallowed rather than thrown. "Id" and "IsSystem" are
        // read first, so they survive a failure on any later key, while later fields stay null.
        try {
            if (!mObject.j("Id")) {
                this.id = mObject.h("Id");
            }
            if (!mObject.j("IsSystem")) {
                this.issystem = mObject.h("IsSystem");
            }
            if (!mObject.j("Name")) {
                this.Name = mObject.h("Name");
            }
            if (!mObject.j("IsChecked")) {
                this.ischecked = mObject.h("IsChecked");
            }

            if (!mObject.j("CreateUser")) {
                this.createuser = mObject.h("CreateUser");
            }
            if (!mObject.j("CreateTime")) {
                this.createtime = mObject.h("CreateTime");
            }
            if (!mObject.j("UpdateUser")) {
                this.updateuser = mObject.h("UpdateUser");
            }
            if (!mObject.j("UpdateTime")) {
                this.updatetime = mObject.h("UpdateTime");
            }
            if (!mObject.j("CreateBy")) {
                this.createby = mObject.h("CreateBy");
            }
            if (!mObject.j("UpdateBy")) {
                this.updateby = mObject.h("UpdateBy");
            }
            if (!mObject.j("TenantId")) {
                this.tenantid = mObject.h("TenantId");
            }
            if (!mObject.j("Cid")) {
                this.cid = mObject.h("Cid");
            }
            // This key is lower case, unlike the capitalised keys above.
            if (!mObject.j("sid")) {
                this.sid = mObject.h("sid");
            }
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }
    //endregion
}
