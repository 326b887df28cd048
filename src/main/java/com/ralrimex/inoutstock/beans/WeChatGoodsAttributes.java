/*
 * Holds one goods attribute record as plain string fields plus a boolean flag. You can fill it
 * with setters after the no-argument constructor, or in one pass from a JSONObject. The JSON
 * constructor hands the object to Construct, which copies each present, non-null key into its
 * field. Keys missing from the object leave their field null. Being Serializable lets instances
 * travel with Java serialization, and WeChatGoodsTypes builds lists of these objects from a nested
 * JSON array.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 微信商品属性对象
 * 设置为可序列化
 *
 */

public class WeChatGoodsAttributes implements Serializable {

    /**
     * The serial version is fixed so that serialized instances stay readable after compatible
     * changes to the class; changing it makes earlier serialized data fail to load.
     */
    private static final long serialVersionUID = 3666249133255963035L;

    /**
     * Construct never sets this flag, so it is false unless setAdd has been called.
     */
    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    /***
     * id
     */
    private String Id;
    /***
     * 商品类型ID
     */
    private String TypeId;
    /***
     * 商品属性名称
     */
    private String Name;
    /***
     * 类型排序号
     */
    private String sort;
    /***
     * 是否默认选中
     */
    private String ischecked;
    /***
     * 属性所对应的价格
     */
    private String Price;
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
     * 商品ID
     */
    private String goodsid;
    /***
     * 数量
     */
    private String goodsnum;
    /***
     * 是否已此商品执行服务
     */
    private String isown;
    /**
     * 提单时内部商品建议单价
     */
    private String inprice;

    /**
     * This flag is held only in memory through setAdd and isAdd; it has no JSON key, so objects
     * built from JSON start with false.
     */
    private boolean isAdd;

    public String getIsown() {
        return isown;
    }

    public void setIsown(String isown) {
        this.isown = isown;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * A null argument yields an object whose string fields are all null, the same as the
     * no-argument constructor gives.
     */
    public WeChatGoodsAttributes(JSONObject mObject) {
        Construct(mObject);
    }

    /***
     * 默认构造
     */
    public WeChatGoodsAttributes(){}

    //region get\set
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        this.Id = id;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        this.TypeId = typeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }


    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getIschecked() {
        return ischecked;
    }

    public void setIschecked(String ischecked) {
        this.ischecked = ischecked;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        this.Price = price;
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

    public String getGoodsid() {
        return goodsid;
    }

    public void setGoodsid(String goodsid) {
        this.goodsid = goodsid;
    }

    public String getGoodsnum() {
        return goodsnum;
    }

    public void setGoodsnum(String goodsnum) {
        this.goodsnum = goodsnum;
    }

    public String getInprice() {
        return inprice;
    }

    public void setInprice(String inprice) {
        this.inprice = inprice;
    }

    //endregion

    //region 构造
    private void Construct(JSONObject mObject) {
        // A null object is accepted and leaves every field at its default instead of throwing.
        if(mObject == null) {
            return;
        }
        // All lookups share one try block, so if a lookup throws JSONException, fields read before
        // it keep their values and every later key is skipped. For example, a failure on Price
        // leaves Id, TypeId, Name, sort and ischecked set, while Price through inprice stay null.
        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // leaves the field untouched rather than storing a null or the text null.
            if(!mObject.isNull("Id")) {
                this.Id = mObject.getString("Id");
            }
            if(!mObject.isNull("TypeId")) {
                this.TypeId = mObject.getString("TypeId");
            }
            if(!mObject.isNull("Name")) {
                this.Name= mObject.getString("Name");
            }
            // Keys are matched case-sensitively, and their casing differs from the field names:
            // Sort fills sort and IsChecked fills ischecked.
            if(!mObject.isNull("Sort")) {
                this.sort= mObject.getString("Sort");
            }
            if(!mObject.isNull("IsChecked")) {
                this.ischecked= mObject.getString("IsChecked");
            }
            if(!mObject.isNull("Price")) {
                this.Price= mObject.getString("Price");
            }
            if(!mObject.isNull("CreateUser")) {
                this.createuser= mObject.getString("CreateUser");
            }
            if(!mObject.isNull("CreateTime")) {
                this.createtime= mObject.getString("CreateTime");
            }
            if(!mObject.isNull("UpdateUser")) {
                this.updateuser= mObject.getString("UpdateUser");
            }
            if(!mObject.isNull("UpdateTime")) {
                this.updatetime= mObject.getString("UpdateTime");
            }
            if(!mObject.isNull("CreateBy")) {
                this.createby= mObject.getString("CreateBy");
            }
            if(!mObject.isNull("UpdateBy")) {
                this.updateby= mObject.getString("UpdateBy");
            }
            if(!mObject.isNull("TenantId")) {
                this.tenantid= mObject.getString("TenantId");
            }
            if(!mObject.isNull("Cid")) {
                this.cid= mObject.getString("Cid");
            }

            // From here on the keys are lower-case, so an input that uses Sid or GoodsId would
            // leave these fields null.
            if(!mObject.isNull("sid")) {
                this.sid= mObject.getString("sid");
            }
            if(!mObject.isNull("goodsid")) {
                this.goodsid= mObject.getString("goodsid");
            }
            if(!mObject.isNull("goodsnum")) {
                this.goodsnum= mObject.getString("goodsnum");
            }
            if(!mObject.isNull("isown")) {
                this.isown= mObject.getString("isown");
            }
            if(!mObject.isNull("inprice")) {
                this.inprice= mObject.getString("inprice");
            }

        }catch (JSONException ex) {
            // The exception is only printed, and the constructor still returns normally with a
            // partly filled object, so callers cannot tell a failed parse from sparse input.
            ex.printStackTrace();
        }
    }
    //endregion
}
