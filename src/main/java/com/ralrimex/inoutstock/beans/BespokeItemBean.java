/*
 * Holds one record made of a numeric id and string fields for the consumer, items, item times,
 * room, beautician, timestamp, status, remark and last change time. The only constructor takes a
 * JSONObject and hands it to constructJson, so every instance starts from JSON and is changed
 * afterwards only through setters.
 */
package com.ralrimex.inoutstock.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class BespokeItemBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays 0 when the JSON has no usable id, because int has no null state.
     */
    private int id;
	private String sid;
    private String cid;
    private String consumer;
    private String items;
    private String itemtimes;
    private String roomid;
    private String beautician;
    private String timestamp;
    private String status;
    private String remark;
    private String modifytime;

    public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getConsumer() {
        return consumer;
    }

    public void setConsumer(String consumer) {
        this.consumer = consumer;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getItemtimes() {
        return itemtimes;
    }

    public void setItemtimes(String itemtimes) {
        this.itemtimes = itemtimes;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getBeautician() {
        return beautician;
    }

    public void setBeautician(String beautician) {
        this.beautician = beautician;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }


    /**
     * Parsing runs inside the constructor, so the object is populated before it is returned. There
     * is no empty constructor to fall back on.
     */
    public BespokeItemBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    /**
     * A field is assigned only when jsonObject.isNull(key) returns false. Otherwise it keeps its
     * default.
     */
    private void constructJson(JSONObject jsonObject) {
        // A null object is not an error: the constructor then returns a bean with every string
        // null and id 0.
        if (jsonObject == null) {
            return;
        }

        // All keys are read inside one try block in this order, so the first JSONException skips
        // every key after it.
        try {
            if (!jsonObject.isNull("sid")) {
                sid = jsonObject.getString("sid");
            }

            if (!jsonObject.isNull("cid")) {
                cid = jsonObject.getString("cid");
            }
            if (!jsonObject.isNull("consumer")) {
                consumer = jsonObject.getString("consumer");
            }
            if (!jsonObject.isNull("beautician")) {
                beautician = jsonObject.getString("beautician");
            }
            if(!jsonObject.isNull("items")){
                items = jsonObject.getString("items");
            }
            if(!jsonObject.isNull("itemtimes")){
                itemtimes =jsonObject.getString("itemtimes");
            }
            if(!jsonObject.isNull("roomid")){
                roomid =jsonObject.getString("roomid");
            }
            if(!jsonObject.isNull("beautician")){
                beautician =jsonObject.getString("beautician");
            }
            if(!jsonObject.isNull("timestamp")){
                timestamp =jsonObject.getString("timestamp");
            }
            if(!jsonObject.isNull("status")){
                status =jsonObject.getString("status");
            }
            if(!jsonObject.isNull("remark")){
                remark =jsonObject.getString("remark");
            }
            if(!jsonObject.isNull("modifytime")){
                modifytime =jsonObject.getString("modifytime");
            }
            // getInt throws JSONException when the value can't be read as an int, for example
            // {"id":"abc"}. Because id is read last, all the string fields above are already set
            // when that happens, and only id stays 0.
            if(!jsonObject.isNull("id")){
                id = jsonObject.getInt("id");
            }
        } catch (JSONException e) {
            // The exception is only printed. The constructor still returns normally with whatever
            // fields were copied before the failure.
            e.printStackTrace();
        }
    }

}
