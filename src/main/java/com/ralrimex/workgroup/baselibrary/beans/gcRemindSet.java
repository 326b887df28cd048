package com.ralrimex.workgroup.baselibrary.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.b;

/**
 * 提醒设置
 */
public class gcRemindSet implements Serializable{

    /**
     * This is an instance field starting as "GCRemindSet". setClassName changes it per object, and
     * the value is serialized with the other fields.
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

    private static final long serialVersionUID = 7697221014285373466L;

    /**
     * All fields except ClassName stay null until set.
     */
    public gcRemindSet() {
    }

    /**
     * A null obj leaves every field null. Each key is read only when obj.j for that key returns
     * false. Otherwise that field stays null.
     */
    public gcRemindSet(b obj){
        if(obj != null)
        {
            // All reads share one try, so a JSONException on one key stops the later keys from
            // being read. Fields already assigned keep their values, and the exception is only
            // printed.
            try {
                if(!obj.j("id"))
                {
                    this.id = obj.h("id");
                }
                if(!obj.j("cid"))
                {
                    this.cid = obj.h("cid");
                }
                if(!obj.j("gcid"))
                {
                    this.gcid = obj.h("gcid");
                }
                if(!obj.j("ishome"))
                {
                    this.ishome = obj.h("ishome");
                }
                if(!obj.j("interval"))
                {
                    this.interval = obj.h("interval");
                }
                if(!obj.j("time"))
                {
                    this.time = obj.h("time");
                }
                if(!obj.j("duty"))
                {
                    this.duty = obj.h("duty");
                }
                if(!obj.j("target"))
                {
                    this.target = obj.h("target");
                }
                if(!obj.j("modifytime"))
                {
                    this.modifytime = obj.h("modifytime");
                }
            }catch (JSONException e){
                e.printStackTrace();
            }

        }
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
