/*
 * Holds one reminder-setting record as nine nullable string fields plus a ClassName label, filled
 * either from a JSON object or through plain setters. Nothing is validated or converted. Each
 * value is kept as the text that getString returns.
 */
package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提醒设置
 */
public class gcRemindSet implements Serializable{

    /**
     * This starts as "GCRemindSet" and is never read from JSON. Only setClassName changes it, and
     * it is serialized along with the other fields.
     */
    private String ClassName = "GCRemindSet";

    private String id;

    private String cid;

    private String gcid;

    private String ishome;

    private String interval;

    private String time;

    private String duty;

    private String target;

    private String modifytime;

    /**
     * Pinned so that deserialization compares against this value instead of one computed from the
     * class's shape.
     */
    private static final long serialVersionUID = 7697221014285373466L;

    public gcRemindSet() {
    }

    /**
     * A null obj leaves every field null. Each key is read only when obj.isNull for that key returns
     * false. Otherwise that field stays null.
     */
    public gcRemindSet(JSONObject obj){
        if(obj != null)
        {
            // If a getString call throws, the catch only prints the trace. Keys read earlier keep
            // their values, the remaining fields stay null, and the object is still built.
            try {
                // isNull is true both for a missing key and for an explicit JSON null, so either
                // case leaves the field null.
                if(!obj.isNull("id"))
                {
                    this.id = obj.getString("id");
                }
                if(!obj.isNull("cid"))
                {
                    this.cid = obj.getString("cid");
                }
                if(!obj.isNull("gcid"))
                {
                    this.gcid = obj.getString("gcid");
                }
                if(!obj.isNull("ishome"))
                {
                    this.ishome = obj.getString("ishome");
                }
                if(!obj.isNull("interval"))
                {
                    this.interval = obj.getString("interval");
                }
                if(!obj.isNull("time"))
                {
                    this.time = obj.getString("time");
                }
                if(!obj.isNull("duty"))
                {
                    this.duty = obj.getString("duty");
                }
                if(!obj.isNull("target"))
                {
                    this.target = obj.getString("target");
                }
                if(!obj.isNull("modifytime"))
                {
                    this.modifytime = obj.getString("modifytime");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Each accessor reads or replaces one field with no checks, so any getter may return null when
     * the JSON lacked that key.
     */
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

    public String getGcid() {
        return gcid;
    }

    public void setGcid(String gcid) {
        this.gcid = gcid;
    }

    public String getIshome() {
        return ishome;
    }

    public void setIshome(String ishome) {
        this.ishome = ishome;
    }

    public String getInterval() {
        return interval;
    }

    public void setInterval(String interval) {
        this.interval = interval;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDuty() {
        return duty;
    }

    public void setDuty(String duty) {
        this.duty = duty;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        this.ClassName = className;
    }

}
