/*
 * Maps a JSON object onto twenty-three String fields, each matched to the key of the same name and
 * given a getter and setter. The JSONObject constructor reads twenty-two keys in declaration
 * order, and a missing or null key leaves its field null. address is never read from JSON, so it
 * changes only through setAddress. Every value, sizes and times included, is kept as the string
 * getString returns, and any parsing is left to callers.
 */
package com.ralrimex.workgroup.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No serialVersionUID is declared, so Java serialization uses an id computed from the class shape.
 * Adding or removing fields changes that id, and instances serialized earlier then fail to
 * deserialize with InvalidClassException.
 */
public class NoticeFileUploadBean implements Serializable {
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBatchid() {
        return batchid;
    }

    public void setBatchid(String batchid) {
        this.batchid = batchid;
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

    public String getTextname() {
        return textname;
    }

    public void setTextname(String textname) {
        this.textname = textname;
    }

    public String getFileurl() {
        return fileurl;
    }

    public void setFileurl(String fileurl) {
        this.fileurl = fileurl;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getTexttype() {
        return texttype;
    }

    public void setTexttype(String texttype) {
        this.texttype = texttype;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getForwards() {
        return forwards;
    }

    public void setForwards(String forwards) {
        this.forwards = forwards;
    }

    public String getExecute() {
        return execute;
    }

    public void setExecute(String execute) {
        this.execute = execute;
    }

    public String getAuditor() {
        return auditor;
    }

    public void setAuditor(String auditor) {
        this.auditor = auditor;
    }

    public String getExecutetime() {
        return executetime;
    }

    public void setExecutetime(String executetime) {
        this.executetime = executetime;
    }

    public String getAuditingtime() {
        return auditingtime;
    }

    public void setAuditingtime(String auditingtime) {
        this.auditingtime = auditingtime;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getAuditorname() {
        return auditorname;
    }

    public void setAuditorname(String auditorname) {
        this.auditorname = auditorname;
    }

    public String getExecutename() {
        return executename;
    }

    public void setExecutename(String executename) {
        this.executename = executename;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Fields mirror the JSON keys one to one. A new field needs its own isNull/getString pair in
     * the constructor, or it stays null after parsing, as address does.
     */
    private String id;
    private String batchid;
    private String cid;
    private String sid;
    private String textname;
    private String fileurl;
    /**
     * Size is kept as text; callers that compute with it must parse it and handle null when the
     * key was missing.
     */
    private String filesize;
    private String texttype;
    private String pid;
    private String typeid;
    private String state;
    /**
     * check, download, forwards and execute are stored as given; nothing here interprets their
     * values.
     */
    private String check;
    private String download;
    private String forwards;
    private String execute;
    private String auditor;
    /**
     * Both times are stored unparsed, in whatever format the JSON carries.
     */
    private String executetime;
    private String auditingtime;
    private String modifytime;
    private String auditorname;
    private String executename;
    private String content;
    private String address;


    /**
     * Leaves every field null; callers then fill fields through the setters.
     */
    public NoticeFileUploadBean() {
        super();
    }

    /**
     * A null json yields an all-null bean, the same as the no-argument constructor.
     */
    public NoticeFileUploadBean(JSONObject json) {
        super();
        if (json != null) {
            // One try covers every key, so the first getString that throws ends the copy: keys
            // after it stay null while earlier ones keep their values. For instance, a failure on
            // "state" leaves check through content unset.
            try {
                // isNull is true for an absent key and for JSON null alike, so neither one writes
                // the field.
                if (!json.isNull("id"))
                    this.id = json.getString("id");

                if (!json.isNull("batchid"))
                    this.batchid = json.getString("batchid");

                if (!json.isNull("cid"))
                    this.cid = json.getString("cid");

                if (!json.isNull("sid"))
                    this.sid = json.getString("sid");

                if (!json.isNull("textname"))
                    this.textname = json.getString("textname");

                if (!json.isNull("fileurl"))
                    this.fileurl = json.getString("fileurl");

                if (!json.isNull("filesize"))
                    this.filesize = json.getString("filesize");

                if (!json.isNull("texttype"))
                    this.texttype = json.getString("texttype");

                if (!json.isNull("pid"))
                    this.pid = json.getString("pid");

                if (!json.isNull("typeid"))
                    this.typeid = json.getString("typeid");

                if (!json.isNull("state"))
                    this.state = json.getString("state");

                if (!json.isNull("check"))
                    this.check = json.getString("check");

                if (!json.isNull("download"))
                    this.download = json.getString("download");

                if (!json.isNull("forwards"))
                    this.forwards = json.getString("forwards");

                if (!json.isNull("execute"))
                    this.execute = json.getString("execute");

                if (!json.isNull("auditor"))
                    this.auditor = json.getString("auditor");

                if (!json.isNull("executetime"))
                    this.executetime = json.getString("executetime");

                if (!json.isNull("auditingtime"))
                    this.auditingtime = json.getString("auditingtime");

                if (!json.isNull("modifytime"))
                    this.modifytime = json.getString("modifytime");

                if (!json.isNull("auditorname"))
                    this.auditorname = json.getString("auditorname");

                if (!json.isNull("executename"))
                    this.executename = json.getString("executename");

                if (!json.isNull("content"))
                    this.content = json.getString("content");

            } catch (JSONException e) {
                // The exception is only printed; the caller cannot tell a partial parse from a
                // complete one except by checking fields for null.
                e.printStackTrace();
            }
        }
    }

}
