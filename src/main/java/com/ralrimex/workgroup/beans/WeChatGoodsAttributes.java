/*
 * Holds one goods attribute row as string fields, filled either through setters or from a
 * JSONObject passed to the one-argument constructor. That constructor hands the object to
 * Construct, which copies each present, non-null key into its field; absent keys leave the field
 * null. The isAdd flag has no JSON key and only changes through setAdd. Every value, prices and
 * counts included, is kept as the raw string, so any arithmetic must parse it first.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatGoodsAttributes implements Serializable {

    /**
     * Java serialization checks this value, so changing it makes instances serialized before the
     * change fail to load.
     */
    private static final long    serialVersionUID = 3666249133255963035L;
    private String               Id;
    private String               TypeId;
    private String               Name;
    private String               sort;
    private String               ischecked;
    private String               Price;
    private String               createuser;
    private String               updateuser;
    private String               createtime;
    private String               updatetime;
    private String               createby;
    private String               updateby;
    private String               tenantid;
    private String               cid;
    private String               sid;
    private String               isown;
    private String               goodsid;
    private String               goodsnum;
    /**
     * goodsnum, inprice, totalprice and totalinprice come from lowercase JSON keys, unlike the
     * PascalCase keys such as Price and TenantId read for the fields above.
     */
    private String               inprice;

    private String               totalprice;
    private String               totalinprice;

    /**
     * No JSON key feeds this flag, so every bean built from JSON starts with false and only setAdd
     * changes it.
     */
    private boolean isAdd;

    /**
     * With setAdd this forms a bean property named add, not isAdd, for any code that derives
     * property names from accessors.
     */
    public boolean isAdd() {
		return isAdd;
	}

	public void setAdd(boolean isAdd) {
		this.isAdd = isAdd;
	}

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

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTypeId() {
        return TypeId;
    }

    public void setTypeId(String typeId) {
        TypeId = typeId;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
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
        Price = price;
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

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getTotalinprice() {
        return totalinprice;
    }

    public void setTotalinprice(String totalinprice) {
        this.totalinprice = totalinprice;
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

    /**
     * Construct is private and called only here, so the JSON is read once per instance; afterwards
     * only the setters change fields.
     */
    public WeChatGoodsAttributes(JSONObject jsonObject) {
        Construct(jsonObject);
    }

    /**
     * Leaves every string field null and isAdd false, for filling through the setters.
     */
    public WeChatGoodsAttributes() {

    }

    /**
     * A key is read only when jsonObject.isNull(key) is false; otherwise its field keeps null. A
     * JSONException from any read stops the remaining reads and is only printed, so the
     * constructor never throws. Fields earlier in this order keep their values and later ones stay
     * null. A null object leaves the bean empty.
     */
    private void Construct(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {

                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case skips the read and keeps null.
                if (!jsonObject.isNull("Id")) {
                    Id = jsonObject.getString("Id");
                }
                if (!jsonObject.isNull("TypeId")) {
                    TypeId = jsonObject.getString("TypeId");
                }
                if (!jsonObject.isNull("Name")) {
                    Name = jsonObject.getString("Name");
                }
                // The key is Sort while the field is sort; JSONObject lookups are case-sensitive,
                // so a payload sending sort would leave the field null.
                if (!jsonObject.isNull("Sort")) {
                    sort = jsonObject.getString("Sort");
                }
                // IsChecked is stored as text, not parsed to a boolean, so callers compare
                // strings.
                if (!jsonObject.isNull("IsChecked")) {
                    ischecked = jsonObject.getString("IsChecked");
                }
                // Price is kept as the raw string; any sum or comparison must parse it and handle
                // null first.
                if (!jsonObject.isNull("Price")) {
                    Price = jsonObject.getString("Price");
                }
                if (!jsonObject.isNull("CreateUser")) {
                    createuser = jsonObject.getString("CreateUser");
                }
                // CreateTime is read before UpdateUser even though the fields are declared the
                // other way round; read order alone decides which fields survive a thrown read.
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
                // From here on every key is lowercase, matching the field names exactly.
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("goodsid")) {
                    goodsid = jsonObject.getString("goodsid");
                }
                if (!jsonObject.isNull("goodsnum")) {
                    goodsnum = jsonObject.getString("goodsnum");
                }
                if (!jsonObject.isNull("isown")) {
                    isown = jsonObject.getString("isown");
                }
                if (!jsonObject.isNull("inprice")) {
                    inprice = jsonObject.getString("inprice");
                }
                // Both totals are copied as given and never computed here from goodsnum and the
                // unit prices.
                if (!jsonObject.isNull("totalinprice")) {
                    totalinprice = jsonObject.getString("totalinprice");
                }
                if (!jsonObject.isNull("totalprice")) {
                    totalprice = jsonObject.getString("totalprice");
                }
            } catch (JSONException e) {

                // Nothing records the failure, so callers cannot tell a partly filled bean from a
                // complete one.
                e.printStackTrace();
            }
        }
    }
}
