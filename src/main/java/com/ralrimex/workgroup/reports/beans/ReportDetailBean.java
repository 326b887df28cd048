/*
 * Holds one report task, built empty or from a JSON object and read or changed through plain
 * accessors. The JSON constructor copies each key that is present and not JSON null; absent keys
 * keep the field's initial value. ClassName and status start as "ReportAccount" and "-1", so those
 * two keep their defaults unless the JSON supplies them. Every other field stays null in that
 * case.
 */
package com.ralrimex.workgroup.reports.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 有向单据任务
 */

public class ReportDetailBean implements Serializable {


    /**
     * The serialization id is explicit, so Java serialization does not derive one from the class
     * shape.
     */
    private static final long serialVersionUID = -8398510372571286243L;
    private String sellcode;
    private String type;
    private String items;
    private String itemsRecordPath;
    private String detailImage;
    private String detailVideo;
    private String creator;
    /**
     * This default stays when the JSON has no ClassName; a JSON value replaces it.
     */
    private String ClassName = "ReportAccount";
    /**
     * Stored as a string, so "-1" is text, not a number; the JSON constructor and setStatus
     * replace it.
     */
    private String status = "-1";
    private String creatTime;

    private String creatorName;
    private String cid;

    /**
     * Keeps the ClassName and status defaults and leaves the rest null.
     */
    public ReportDetailBean() {
    }

    public ReportDetailBean(JSONObject group) {
        // A null object gives the same state as the no-argument constructor.
        if (group != null)
            try {

                // isNull covers both a missing key and JSON null; getString turns other values
                // into text, so a numeric "type" of 2 is stored as "2".
                if (!group.isNull("sellcode"))
                    sellcode = group.getString("sellcode");

                if (!group.isNull("type"))
                    type = group.getString("type");

                if (!group.isNull("items"))
                    items = group.getString("items");

                if (!group.isNull("itemsRecordPath"))
                    itemsRecordPath = group.getString("itemsRecordPath");


                if (!group.isNull("detailImage"))
                    detailImage = group.getString("detailImage");
                if (!group.isNull("detailVideo"))
                    detailVideo = group.getString("detailVideo");

                if (!group.isNull("creator"))
                    creator = group.getString("creator");

                if (!group.isNull("creatTime"))
                    creatTime = group.getString("creatTime");

                if (!group.isNull("ClassName"))
                    ClassName = group.getString("ClassName");

                if (!group.isNull("status"))
                    status = group.getString("status");

                if (!group.isNull("creatorName"))
                    creatorName = group.getString("creatorName");

                if (!group.isNull("cid"))
                    cid = group.getString("cid");

            } catch (JSONException e) {
                // An exception ends parsing at that key, and the values already read are kept.
                e.printStackTrace();
            }
    }

    public String getSellcode() {
        return sellcode;
    }

    public void setSellcode(String sellcode) {
        this.sellcode = sellcode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getItemsRecordPath() {
        return itemsRecordPath;
    }

    public void setItemsRecordPath(String itemsRecordPath) {
        this.itemsRecordPath = itemsRecordPath;
    }


    public String getDetailImage() {
        return detailImage;
    }

    public void setDetailImage(String detailImage) {
        this.detailImage = detailImage;
    }

    public String getDetailVideo() {
        return detailVideo;
    }

    public void setDetailVideo(String detailVideo) {
        this.detailVideo = detailVideo;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getClassName() {
        return ClassName;
    }

    /**
     * Writes the capitalised field, so a null here replaces the "ReportAccount" default.
     */
    public void setClassName(String className) {
        ClassName = className;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(String creatTime) {
        this.creatTime = creatTime;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
