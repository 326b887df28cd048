package com.ralrimex.workgroup.baselibrary.beans;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 仓库信息
 */
public class WarehouseBean implements Serializable {

    private static final long serialVersionUID = 1076088856811709531L;

    /** 主键id */
    private int id;
    /** 仓库id */
    private String did;
    /** 商家id */
    private String cid;
    /** 所属门店id */
    private String sid;
    /** 仓库名称 */
    private String name;
    /** 管理员账号 */
    private String manager;

    public WarehouseBean() {
    }

    /**
     * Reads the fields from a reply object; keys that are missing or null are skipped.
     */
    public WarehouseBean(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            if (!json.isNull("id")) {
                id = json.getInt("id");
            }
            if (!json.isNull("did")) {
                did = json.getString("did");
            }
            if (!json.isNull("cid")) {
                cid = json.getString("cid");
            }
            if (!json.isNull("sid")) {
                sid = json.getString("sid");
            }
            if (!json.isNull("name")) {
                name = json.getString("name");
            }
            if (!json.isNull("manager")) {
                manager = json.getString("manager");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    /**
     * Two warehouses are equal when the fields a user edits agree: name, manager, store and
     * company.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof WarehouseBean)) {
            return false;
        }
        WarehouseBean that = (WarehouseBean) o;
        return TextUtils.equals(name, that.name) && TextUtils.equals(manager, that.manager)
                && TextUtils.equals(sid, that.sid) && TextUtils.equals(cid, that.cid);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{name, manager, sid, cid});
    }
}
