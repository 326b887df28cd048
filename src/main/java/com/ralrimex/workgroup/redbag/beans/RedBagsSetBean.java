/*
 * Holds one setting record as seven string fields, filled from an org.json JSONObject through
 * resolveJSON or set one at a time through the setters. resolveJSON copies each present, non-null
 * key in a fixed order within one try block, and a JSONException stops the copy at the failing
 * key.
 */
package com.ralrimex.workgroup.redbag.beans;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RedBagsSetBean implements Serializable{

    /**
     * Fixed for serialization; changing it makes previously serialized instances unreadable.
     */
    private static final long serialVersionUID = 7819342601194930197L;

    private String id;
    private String cid;
    private String sid;
    private String setid;
    private String setname;
    /**
     * value is stored as the raw string from JSON; nothing in this class converts it to another
     * type.
     */
    private String value;
    private String modifytime;

    // Copies every non-null field of the JSON object into this bean
    private void resolveJSON(JSONObject json){
        if(json!=null){
            try{
                // Each key is copied only when json.isNull(key) is false; a skipped key leaves its
                // field unchanged.
                if(!json.isNull("id")){
                    id = json.getString("id");
                }
                if(!json.isNull("cid")){
                    cid = json.getString("cid");
                }
                if(!json.isNull("sid")){
                    sid = json.getString("sid");
                }
                if(!json.isNull("setid")){
                    setid = json.getString("setid");
                }
                if(!json.isNull("setname")){
                    setname = json.getString("setname");
                }
                if(!json.isNull("value")){
                    value = json.getString("value");
                }
                if(!json.isNull("modifytime")){
                    modifytime = json.getString("modifytime");
                }
            }catch(JSONException e1){
                // After a failure, fields read before the failing key keep their values and the
                // rest stay null; the caller still receives the bean.
                e1.printStackTrace();
            }
        }
    }
    
    /**
     * Calls the private resolveJSON once. A null json produces the same all-null bean as the
     * no-argument constructor.
     */
    public RedBagsSetBean(JSONObject json){
        resolveJSON(json);
    }
    
    public RedBagsSetBean(){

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

    public String getSetid() {
        return setid;
    }

    public void setSetid(String setid) {
        this.setid = setid;
    }

    public String getSetname() {
        return setname;
    }

    public void setSetname(String setname) {
        this.setname = setname;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getModifytime() {
        return modifytime;
    }

    public void setModifytime(String modifytime) {
        this.modifytime = modifytime;
    }
}
