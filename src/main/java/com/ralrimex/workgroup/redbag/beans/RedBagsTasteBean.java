/*
 * Holds one taste record as string fields, an isnew flag and a nested RedBagsBasicBean, built by
 * the JSON constructor from an org.json JSONObject or through the setters. The constructor copies
 * the string keys in order, then builds the nested bean from the redBagsBasic object, all inside
 * one try block. A JSONException therefore leaves every later field unset. getBasicBean returns an
 * empty RedBagsBasicBean when none was parsed or set. The count and isnew fields are never read
 * from JSON.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagsTasteBean implements Serializable {

    /**
     * Serialization version; keep it unchanged so earlier serialized beans still load.
     */
    private static final long serialVersionUID = -7193428437535495620L;

    private String id;
    private String cid;
    private String sid;
    private String rbid;
    private String rbgcid;
    private String consumer;
    private String reward;
    private String modifytime;
    private String cname;
    private String consumername;
    private String count;
    /**
     * False on every new bean, including one parsed from JSON, until setIsnew changes it.
     */
    private boolean isnew;
    /**
     * setBasicBean keeps the caller's reference, so changes made to that object afterwards are
     * visible through this bean.
     */
    private RedBagsBasicBean basicBean;

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public boolean isIsnew() {
        return isnew;
    }

    public void setIsnew(boolean isnew) {
        this.isnew = isnew;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getRbid() {
        return rbid;
    }

    public void setRbid(String rbid) {
        this.rbid = rbid;
    }

    public String getRbgcid() {
        return rbgcid;
    }

    public void setRbgcid(String rbgcid) {
        this.rbgcid = rbgcid;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getConsumername() {
        return consumername;
    }

    public void setConsumername(String consumername) {
        this.consumername = consumername;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public RedBagsBasicBean getBasicBean() {
        // Creates and keeps an empty bean, so repeated calls return one shared instance and edits
        // to it remain on this bean. Setting null makes the next call create another.
        if (basicBean == null) {
            basicBean = new RedBagsBasicBean();
        }
        return basicBean;
    }

    public void setBasicBean(RedBagsBasicBean basicBean) {
        this.basicBean = basicBean;
    }

    public RedBagsTasteBean() {

    }

    public RedBagsTasteBean(JSONObject json) {
        // A null json is ignored, so the result equals a bean from the no-argument constructor.
        if (json != null) {
            try {
                // Each key is copied only when json.isNull(key) is false; a skipped key leaves its
                // field unchanged.
                if (!json.isNull("id")) {
                    id = json.getString("id");
                }
                if (!json.isNull("cid")) {
                    cid = json.getString("cid");
                }
                if (!json.isNull("sid")) {
                    sid = json.getString("sid");
                }
                if (!json.isNull("rbid")) {
                    rbid = json.getString("rbid");
                }
                if (!json.isNull("rbgcid")) {
                    rbgcid = json.getString("rbgcid");
                }
                if (!json.isNull("consumer")) {
                    consumer = json.getString("consumer");
                }
                if (!json.isNull("consumername")) {
                    consumername = json.getString("consumername");
                }
                if (!json.isNull("reward")) {
                    reward = json.getString("reward");
                }
                // cname is read late, after reward. A throw on any earlier key leaves cname,
                // modifytime and the nested bean unset.
                if (!json.isNull("cname")) {
                    cname = json.getString("cname");
                }
                if (!json.isNull("modifytime")) {
                    modifytime = json.getString("modifytime");
                }

                // basicBean is set only when the key passes the check and json.getJSONObject returns non-null.
                if (!json.isNull("redBagsBasic")) {
                    // Caught by the same handler as the string reads, so a failure here happens
                    // only after all string fields are copied.
                    JSONObject basicJson = json.getJSONObject("redBagsBasic");
                    if (basicJson != null) {
                        basicBean = new RedBagsBasicBean(basicJson);
                    }
                }
            } catch (JSONException e1) {
                // The exception is printed and swallowed; the constructor completes with the
                // partly filled bean.
                e1.printStackTrace();
            }
        }
    }
}
