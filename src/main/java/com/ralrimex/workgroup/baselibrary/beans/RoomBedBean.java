/*
 * Holds one bed of a room, linked to its room, store and merchant ids, with every value kept as
 * text. An instance is either built empty and filled through setters, or built from a JSON reply
 * object whose keys match the field names.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 房间里的床位
 */
public class RoomBedBean implements Serializable {

    private static final long serialVersionUID = 8292936168974550206L;

    /** 床位id */
    private String id;
    /** 房间id */
    private String roomid;
    /** 门店id */
    private String sid;
    /** 商家id */
    private String cid;
    /** 名称 */
    private String name;
    /** 类型 */
    private String type;
    /** 照片 */
    private String photos;

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public RoomBedBean() {
    }

    /**
     * Reads the fields from a reply object; keys that are missing or null are skipped.
     */
    public RoomBedBean(JSONObject json) {
        // A null reply yields a bean whose fields all stay null.
        if (json == null) {
            return;
        }
        // All reads share one try block, so a JSONException on one key stops the remaining keys
        // from being read. Fields assigned before it keep their values, and the exception is only
        // printed.
        try {
            // isNull is true both for an absent key and for an explicit JSON null, so in either
            // case the field keeps its null default instead of reaching getString.
            if (!json.isNull("id")) {
                id = json.getString("id");
            }
            if (!json.isNull("roomid")) {
                roomid = json.getString("roomid");
            }
            if (!json.isNull("sid")) {
                sid = json.getString("sid");
            }
            if (!json.isNull("cid")) {
                cid = json.getString("cid");
            }
            if (!json.isNull("name")) {
                name = json.getString("name");
            }
            if (!json.isNull("type")) {
                type = json.getString("type");
            }
            if (!json.isNull("photos")) {
                photos = json.getString("photos");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }
}
