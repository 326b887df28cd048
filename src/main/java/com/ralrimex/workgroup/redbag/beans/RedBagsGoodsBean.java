package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * Holds one goods row, filled either through setters or from a JSON object. Every field, including
 * amount and unitprice, is kept as the raw string.
 */
public class RedBagsGoodsBean implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize.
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

    public RedBagsGoodsBean() {

    }

    /**
     * A null argument leaves every field null, the same as the no-argument constructor.
     */
    public RedBagsGoodsBean(b json) {
        resolveJSON(json);
    }

    // Copies every non-null field of the JSON object into this bean
    private void resolveJSON(b json) {
        if (json != null) {
            try {
                // A key is copied only when json.j(key) is false. Otherwise the field keeps its
                // current value, which is null on a new bean.
                if (!json.j("id")) {
                    id = json.h("id");
                }

                if (!json.j("sid")) {
                    sid = json.h("sid");
                }

                if (!json.j("cid")) {
                    cid = json.h("cid");
                }

                if (!json.j("typeid")) {
                    typeid = json.h("typeid");
                }

                if (!json.j("status")) {
                    status = json.h("status");
                }

                if (!json.j("gcid")) {
                    gcid = json.h("gcid");
                }

                if (!json.j("name")) {
                    name = json.h("name");
                }

                if (!json.j("amount")) {
                    amount = json.h("amount");
                }

                if (!json.j("unitprice")) {
                    unitprice = json.h("unitprice");
                }

                if (!json.j("modifytime")) {
                    modifytime = json.h("modifytime");
                }
                if (!json.j("rebatscale")) {
                    rebatscale = json.h("rebatscale");
                }
            } catch (JSONException e1) {
                // Keys are copied in the order listed, so a failure stops the rest. Fields
                // assigned before the failing key keep their values and later ones stay null. The
                // exception is only printed, so the caller still gets the partly filled bean.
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
