/*
 * Describes a room record parsed from JSON: ids, name, photos and the list of its beds. Both
 * constructors hand a JSONObject to constructJson. That method reads the string fields first and
 * then builds one RoomBedBean per element of the beds array. The bed list is created lazily by
 * getBedBeans, which constructJson also uses to add beds.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 酒店房间信息
 * -----------------------------
 * String  roomid  房间id
 * String  sid 酒店id
 * String  cid 商家id
 * String  photos  照片
 * String  name    名称
 * <p/>
 * RoomBedBean[]   beds    床信息
 */
public class RoomBean implements Serializable {

    private static final long serialVersionUID = -7083726952484709889L;

    private String roomid;
    private String sid;
    private String cid;
    private String name;
    private String photos;
    private List<RoomBedBean> mBedBeans;

    /**
     * Creates the list on first use, so callers get an empty list rather than null, even after
     * setmBedBeans(null).
     */
    public List<RoomBedBean> getBedBeans() {
        if (null == mBedBeans) {
            mBedBeans = new ArrayList<>();
        }
        return mBedBeans;
    }

    public void setmBedBeans(List<RoomBedBean> mBedBeans) {
        this.mBedBeans = mBedBeans;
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

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }


    /**
     * Throws JSONException when the text is not a JSON object; errors met while reading fields are
     * instead caught inside constructJson.
     */
    public RoomBean(String json) throws JSONException {
        constructJson(new JSONObject(json));
    }

    public RoomBean(JSONObject jsonObject) {
        constructJson(jsonObject);
    }

    /**
     * A null object leaves every field null, and keys that are absent or JSON null are skipped.
     * The strings are read before beds, so if beds is absent or not an array, the JSONException is
     * caught and printed with those fields already set and the bed list empty. A bad element stops
     * the loop but keeps the beds already added.
     */
    private void constructJson(JSONObject jsonObject) {
        if (null != jsonObject) {
            try {

                if (!jsonObject.isNull("roomid")) {
                    this.roomid = jsonObject.getString("roomid");
                }
                if (!jsonObject.isNull("sid")) {
                    this.sid = jsonObject.getString("sid");
                }
                if (!jsonObject.isNull("cid")) {
                    this.cid = jsonObject.getString("cid");
                }
                if (!jsonObject.isNull("photos")) {
                    this.photos = jsonObject.getString("photos");
                }

                if (!jsonObject.isNull("name")) {
                    this.name = jsonObject.getString("name");
                }
                JSONArray jsonArray = jsonObject.getJSONArray("beds");

                if (null != jsonArray) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        RoomBedBean roomBedBean = new RoomBedBean(jsonArray.getJSONObject(i));
                        // Adds through getBedBeans so the list exists by the time the first bed is
                        // added.
                        getBedBeans().add(roomBedBean);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


}
