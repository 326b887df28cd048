/*
 * Holds one goods record as eleven string fields, filled either from an org.json JSONObject by the
 * JSON constructor or one at a time through the setters. The JSON constructor hands the object to
 * resolveJSON, which reads each key with getString in a fixed order inside a single try block. A
 * JSONException therefore stops the copy at the failing key and leaves every later field null.
 * Each value stays a string; no field is parsed into a number or checked.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagsGoodsBean implements Serializable {

    /**
     * Kept fixed for Java serialization; changing it makes previously serialized instances of this
     * class fail to deserialize.
     */
    private static final long serialVersionUID = 2423572873748844393L;

    private String id;
    private String sid;
    private String cid;
    private String gcid;
    private String name;
    private String amount;
    private String unitprice;
    private String typeid;
    private String status;
    private String modifytime;
    private String rebatscale;

    /**
     * Leaves every field null, the same state the JSON constructor produces for a null argument.
     */
    public RedBagsGoodsBean() {

    }

    /**
     * resolveJSON is private and called only here, so a bean reflects the JSON object as it was at
     * construction; later changes come only through the setters.
     */
    public RedBagsGoodsBean(JSONObject json) {
        resolveJSON(json);
    }

    // Copies every non-null field of the JSON object into this bean
    private void resolveJSON(JSONObject json) {
        // A null object is ignored without any error, and the bean keeps all fields null.
        if (json != null) {
            try {
                // A key is copied only when json.isNull(key) is false. Otherwise the field keeps its
                // current value, which is null on a new bean.
                if (!json.isNull("id")) {
                    id = json.getString("id");
                }

                if (!json.isNull("sid")) {
                    sid = json.getString("sid");
                }

                if (!json.isNull("cid")) {
                    cid = json.getString("cid");
                }

                // Keys are read in this order, not in declaration order. If getString throws for
                // cid, then id and sid are already set, while typeid, status, gcid, name, amount,
                // unitprice, modifytime and rebatscale stay null.
                if (!json.isNull("typeid")) {
                    typeid = json.getString("typeid");
                }

                if (!json.isNull("status")) {
                    status = json.getString("status");
                }

                if (!json.isNull("gcid")) {
                    gcid = json.getString("gcid");
                }

                if (!json.isNull("name")) {
                    name = json.getString("name");
                }

                if (!json.isNull("amount")) {
                    amount = json.getString("amount");
                }

                if (!json.isNull("unitprice")) {
                    unitprice = json.getString("unitprice");
                }

                if (!json.isNull("modifytime")) {
                    modifytime = json.getString("modifytime");
                }
                if (!json.isNull("rebatscale")) {
                    rebatscale = json.getString("rebatscale");
                }
            } catch (JSONException e1) {
                // The failure is only printed. The constructor still returns a partly filled bean,
                // and the caller gets no signal that parsing stopped early.
                e1.printStackTrace();
            }
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnitprice() {
        return unitprice;
    }

    public void setUnitprice(String unitprice) {
        this.unitprice = unitprice;
    }

    public String getRebatscale() {
		return rebatscale;
	}

	public void setRebatscale(String rebatscale) {
		this.rebatscale = rebatscale;
	}

	public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
