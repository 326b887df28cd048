/*
 * Holds one record with an int id and six string fields. The only constructor takes a JSONObject
 * and hands it to Construct; setters can change fields afterwards.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class WeChatPubNo implements Serializable {

    /**
     * Java serialization compares this value, so changing it stops older serialized instances from
     * loading.
     */
    private static final long serialVersionUID = -4668683197274586193L;

    /**
     * id is an int read with jsonObject.getInt, so it stays 0 when its key is skipped or the read
     * throws.
     */
    private int               id;
    private String            cid;
    private String            sid;
    private String            batchid;
    private String            modifytime;
    private String            name;

    private String            shortprogram;

    /**
     * Returns 0 both when the JSON held 0 and when id was absent, so 0 cannot be told apart from a
     * missing id.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public String getBatchid() {
        return batchid;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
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

    public String getShortprogram() {
        return shortprogram;
    }

    public void setShortprogram(String shortprogram) {
        this.shortprogram = shortprogram;
    }

    /**
     * There is no no-argument constructor, so code that can only create objects through one cannot
     * create this class.
     */
    public WeChatPubNo(JSONObject jsonObject) {
        Construct(jsonObject);
    }

    /**
     * All keys here are lowercase. A field is set only when jsonObject.isNull(key) is false. The first
     * JSONException stops the later reads and is only printed. A null object leaves id 0 and the
     * rest null.
     */
    private void Construct(JSONObject jsonObject) {
        if (jsonObject != null) {
            try {
                // id is read first, so a value getInt cannot turn into a number makes it throw and
                // leaves every string field null.
                if (!jsonObject.isNull("id")) {
                    id = jsonObject.getInt("id");
                }
                if (!jsonObject.isNull("cid")) {
                    cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("sid")) {
                    sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("batchid")) {
                    batchid = jsonObject.getString("batchid");
                }
                if (!jsonObject.isNull("modifytime")) {
                    modifytime = jsonObject.getString("modifytime");
                }
                if (!jsonObject.isNull("name")) {
                    name = jsonObject.getString("name");
                }
                // shortprogram is read last, so it is the first field lost when any earlier read
                // throws.
                if (!jsonObject.isNull("shortprogram")) {
                    shortprogram = jsonObject.getString("shortprogram");
                }
            } catch (JSONException e) {

                e.printStackTrace();
            }
        }
    }
}
