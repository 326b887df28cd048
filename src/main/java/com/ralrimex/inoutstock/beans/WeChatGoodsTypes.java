/*
 * Holds one goods type record: string fields plus a list of WeChatGoodsAttributes parsed from a
 * nested JSON array. The JSON constructor calls Construct, which copies each present, non-null key
 * into its field. It then turns every array element into an attribute object through that class's
 * own JSON constructor, and reads iscarditem last. The no-argument constructor plus setters builds
 * the same shape by hand.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 *商品类型
 */

public class WeChatGoodsTypes implements Serializable {

    /**
     * The serial version is fixed, and the attribute list is serialized together with the type, so
     * its elements must stay Serializable.
     */
    private static final long serialVersionUID = 5071804082138767434L;
    /***
     * id
     */
    private String id;
    /***
     * 商品类型名称
     */
    private String Name;
    /***
     * 描述
     */
    private String Remark;
    /***
     * 商品类型对应商品属性集合
     */
    private List<WeChatGoodsAttributes> wechatgoodsattributes;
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
    /***
     * 此分类是否自定义
     */
    private String isown;
    /***
     * 是否是名片项目
     */
    private String iscarditem;

    //region get\set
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

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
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

    /**
     * Returns the stored list itself, so changes made by the caller show up in this object; it is
     * null when the JSON had no non-empty attribute array.
     */
    public List<WeChatGoodsAttributes> getWechatgoodsattributes() {
        return wechatgoodsattributes;
    }

    /**
     * Stores the given list reference as it is, replacing any list that Construct built.
     */
    public void setWechatgoodsattributes(List<WeChatGoodsAttributes> wechatgoodsattributes) {
        this.wechatgoodsattributes = wechatgoodsattributes;
    }

    /**
     * 构建商品类型对象
     */
    public WeChatGoodsTypes(JSONObject mObject) {
        Construct(mObject);
    }

    /***
     * 构造
     */
    public WeChatGoodsTypes() {

    }

    //region 构造
    private void Construct(JSONObject mObject) {
        // A null argument leaves all fields null, matching the no-argument constructor.
        if (mObject == null) {
            return;
        }
        // Scalar keys, the attribute array and iscarditem share one try block, so a JSONException
        // anywhere stops the rest. Because iscarditem is read last, it is lost whenever the array
        // fails.
        try {
            // isNull covers both an absent key and a JSON null, leaving the field null in either
            // case.
            if (!mObject.isNull("Id")) {
                this.id = mObject.getString("Id");
            }
            if (!mObject.isNull("Name")) {
                this.Name = mObject.getString("Name");
            }
            if (!mObject.isNull("Remark")) {
                this.Remark = mObject.getString("Remark");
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

            // The keys isown, sid, wechatgoodsattributes and iscarditem are lower-case and matched
            // case-sensitively, unlike the capitalised keys above.
            if (!mObject.isNull("isown")) {
                this.isown = mObject.getString("isown");
            }
            if (!mObject.isNull("sid")) {
                this.sid = mObject.getString("sid");
            }

            if (!mObject.isNull("wechatgoodsattributes")) {
                JSONArray mArray = mObject.getJSONArray("wechatgoodsattributes");
                if (mArray != null) {
                    // An empty array leaves the list null rather than empty, so callers must check
                    // for null; a two-element array yields a list of two attributes in array
                    // order.
                    if (mArray.length() > 0) {
                        this.wechatgoodsattributes = new ArrayList<WeChatGoodsAttributes>();
                        for (int ii = 0; ii < mArray.length(); ii++) {
                            // getJSONObject throws JSONException for an element that is not an
                            // object; the list then keeps the attributes already added and parsing
                            // ends. Each WeChatGoodsAttributes swallows its own parse errors, so a
                            // bad field inside an element does not stop this loop.
                            JSONObject mObj = mArray.getJSONObject(ii);
                            WeChatGoodsAttributes obj = new WeChatGoodsAttributes(mObj);
                            this.wechatgoodsattributes.add(obj);
                        }
                    }
                }
            }

            if (!mObject.isNull("iscarditem")) {
                this.iscarditem = mObject.getString("iscarditem");
            }
        } catch (JSONException ex) {
            // The error is only printed, and the object is returned partly filled with no signal
            // to the caller.
            ex.printStackTrace();
        }
    }
    //endregion
}
